/*
 * Gathers single items, lists and featured items of channels, MovieDetails, SeriesDetails and
 * placements into one immutable object, along with flags and text. Every field has a default, so a
 * caller sets only the fields it needs.
 */
package com.miroro.FastTvLitePlus.newversion.model

import com.miroro.FastTvLitePlus.newversion.campaign.ChannelPageType
import com.miroro.FastTvLitePlus.newversion.campaign.PlacementPage

/**
 * All defaults are null or false, which are also a JVM field's values before assignment, so a
 * Gson-parsed HomeData gets these values for missing keys whether or not the constructor runs.
 */
class HomeData(
     val channel: ChannelNew? = null,
     val section: MovieDetails? = null,
     val tile: SeriesDetails? = null,
     val placement: Placement? = null,
     val channels: List<ChannelNew>? = null,
     val sections: List<MovieDetails>? = null,
    val enabled: Boolean = false,
     val series: List<SeriesDetails>? = null,
     val placements: List<Placement>? = null,

     val featuredChannel: ChannelNew? = null,
     val featuredSection: MovieDetails? = null,
     val featuredTile: SeriesDetails? = null,
     val featuredPlacement: Placement? = null,

     val visible: Boolean = false,
     val title: String? = null,
     val subtitle: String? = null,
     val imageConfig: PlacementPage? = null,
     val settings: ChannelPageType? = null,
     val autoPlay: Boolean = false,
     val note: String? = null
)
