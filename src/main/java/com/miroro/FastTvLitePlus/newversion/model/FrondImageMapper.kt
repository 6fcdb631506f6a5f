/*
 * Copies the four string fields of a FrondImage into a new FrondImageItem.
 */
package com.miroro.FastTvLitePlus.newversion.model

import com.miroro.FastTvLitePlus.model.FrondImage

fun FrondImage.toFrondImageItem(): FrondImageItem {
    return FrondImageItem(
        title = this.title,
        content = this.content,
        color = this.color,
        link = this.link
    )
}
