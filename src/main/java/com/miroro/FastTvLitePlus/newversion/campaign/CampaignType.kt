/*
 * Content kinds that decide which category list a campaign is matched on.
 */
package com.miroro.FastTvLitePlus.newversion.campaign

enum class CampaignType {
    CHANNEL,
    MOVIE,
    SERIES
}
