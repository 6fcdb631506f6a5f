/*
 * Pages where placements can appear, split by content kind and by home or category.
 */
package com.miroro.FastTvLitePlus.newversion.campaign

enum class PlacementPage {
    CHANNEL_HOME,
    CHANNEL_CATEGORY,
    MOVIE_HOME,
    MOVIE_CATEGORY,
    SERIES_HOME
}
