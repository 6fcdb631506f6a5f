/*
 * Converts channels between Channel and ChannelNew, copying each field by name one way and by
 * position the other.
 */
package com.miroro.FastTvLitePlus.newversion.model

import com.miroro.FastTvLitePlus.model.Channel

/**
 * The backticks escape package, a Kotlin keyword, and its value lands in mPackage.
 */
fun Channel.toChannelNew(): ChannelNew {
    return ChannelNew(
        id = id,
        name = name,
        title = title,
        link = link,
        logo = logo,
        fullLogo = fullLogo,
        priority = priority,
        language = language,
        category = category,
        categoryId = categoryId,
        mPackage = `package`
    )
}

fun List<Channel>.toChannelNewList(): List<ChannelNew> {
    return this.map { it.toChannelNew() }
}


/**
 * Swapping two arguments of the same type would still compile but put their values in the wrong
 * fields.
 */
fun ChannelNew.toChannel(): Channel {
    // Channel is a Java class, so arguments are passed by position
    return Channel(
        id,
        name,
        title,
        link,
        logo,
        fullLogo,
        priority,
        language,
        category,
        categoryId,
        mPackage
    )
}
