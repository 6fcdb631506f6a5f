/*
 * Distinguishes the channel home page from a channel category page.
 */
package com.miroro.FastTvLitePlus.newversion.campaign

enum class ChannelPageType {
    CHANNEL_HOME,
    CHANNEL_CATEGORY
}
