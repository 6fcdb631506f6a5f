/*
 * Immutable holder for four strings: title, content, color and link.
 */
package com.miroro.FastTvLitePlus.newversion.model

class FrondImageItem(
    val title: String,
    val content: String,
    val color: String,
    val link: String,
)
