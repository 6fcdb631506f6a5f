/*
 * Holds one channel's fields, all as strings, including priority and category id; ChannelMapperKt
 * converts it to and from Channel.
 */
package com.miroro.FastTvLitePlus.newversion.model

data class ChannelNew(
    val id: String,
    val name: String,
    val title: String,
    val link: String,
    val logo: String,
    val fullLogo: String,
    val priority: String,
    val language: String,
    val category: String,
    val categoryId: String,
    val mPackage: String
)
