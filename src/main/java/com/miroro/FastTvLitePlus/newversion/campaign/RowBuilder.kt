/*
 * Turns channel, movie and series data into flat lists of HomeData rows for home and category
 * screens. Each row holds a header, a single item, a whole category or a placement strip. The
 * placement builders first ask computeSpacing how many rows the items plus the interleaved
 * placements need. They then walk those rows, letting isPlacementSlot pick the placement rows and
 * filling the rest from the items in order, so the two helpers must agree on slot positions for
 * the item index to stay in range. The object also looks up cached category ids, opens web links
 * and keeps per-placement SaveEvent counts.
 */
package com.miroro.FastTvLitePlus.newversion.campaign

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import com.miroro.FastTvLitePlus.R
import com.miroro.FastTvLitePlus.cache.Cache
import com.miroro.FastTvLitePlus.model.ChannelsDataSource
import com.miroro.FastTvLitePlus.model.MovieCategory
import com.miroro.FastTvLitePlus.model.MovieDataSource
import com.miroro.FastTvLitePlus.newversion.model.ChannelNew
import com.miroro.FastTvLitePlus.newversion.model.HomeData
import com.miroro.FastTvLitePlus.newversion.model.MovieDetails
import com.miroro.FastTvLitePlus.newversion.model.Placement
import com.miroro.FastTvLitePlus.newversion.model.SaveEvent
import com.miroro.FastTvLitePlus.newversion.model.SeriesDetails
import com.miroro.FastTvLitePlus.newversion.model.toChannelNew
import com.miroro.FastTvLitePlus.newversion.model.toMovieDetailsList
import app.location.storage.LocationAddressStore

object RowBuilder {

    /**
     * Emits, for each source, a header row with the "+ View all" note followed by at most its
     * first nine channels, so a source with 20 channels yields 10 rows.
     */
    fun buildChannelCategoryRows(
        dataSource: List<ChannelsDataSource>
    ): List<HomeData> {
        val list = mutableListOf<HomeData>()
        for (channelsDataSource in dataSource) {
            val categoryName = channelsDataSource.category
            val categoryId = channelsDataSource.categoryId
            list.add(
                HomeData(
                    title = categoryName,
                    subtitle = categoryId,
                    note = "+ View all"
                )
            )
            for ((index, channel) in channelsDataSource.channels.withIndex()) {
                // Indices 0 to 8 are kept; the loop stops at the tenth channel instead of skipping
                // the rest one by one.
                if (index < 9)
                    list.add(
                        HomeData(
                            title = channel.category,
                            subtitle = channel.categoryId,
                            channel = channel.toChannelNew()
                        )
                    )
                else break
            }
        }
        return list
    }

    fun buildChannelRows(channels: List<ChannelNew>): List<HomeData> {
        return channels.map {
            HomeData(
                channel = it
            )
        }
    }


    fun buildChannelRowsWithPlacements(
        channels: List<ChannelNew>,
        placements: List<Placement>,
        interval: Int
    ): List<HomeData> {
        val result = mutableListOf<HomeData>()
        var channelIndex = 0

        // computeSpacing returns the items plus the placements after slot 0, and the +1 adds index
        // 0, which is always a placement. Example: 5 channels with interval 3 give spacing 7, so
        // there are 8 rows, with placements at 0, 3 and 6 and channels in the other five.
        val spacing = computeSpacing(channels.size, interval)
        val totalRows = spacing + 1
        for (i in 0 until totalRows) {
            if (isPlacementSlot(i, interval)) {
                result.add(HomeData(placements = placements, imageConfig = PlacementPage.CHANNEL_CATEGORY))
            } else {
                // channelIndex only advances on non-placement rows, and the row count leaves
                // exactly channels.size such rows, so each channel is used once and in order. An
                // empty list gives a single placement row.
                result.add(HomeData(channel = channels[channelIndex++]))
            }
        }
        return result
    }

    /**
     * Gives each source a placement row, then a header row, then its channels up to but not
     * including index itemCount - 1. For example, itemCount 5 keeps four channels. With itemCount
     * 0 or less no index matches, so every channel is kept.
     */
    fun buildChannelHomeRows(
        dataSource: List<ChannelsDataSource>,
        placements: List<Placement>,
        itemCount: Int
    ): List<HomeData> {
        val result = mutableListOf<HomeData>()

        for (source in dataSource) {
            // Placement row
            result.add(HomeData(placements = placements, imageConfig = PlacementPage.CHANNEL_HOME))

            // Category label row
            result.add(
                HomeData(
                    title = source.category,
                    subtitle = source.categoryId,
                    note = "+ View all"
                )
            )

            // Limited channel rows
            for ((index, channel) in source.channels.withIndex()) {
                if (index != itemCount - 1) {
                    result.add(
                        HomeData(
                            title = channel.category,
                            channel = channel.toChannelNew()
                        )
                    )
                } else break
            }
        }

        return result
    }

    fun buildMovieCategoryRows(
        dataSource: List<MovieDataSource>
    ): List<HomeData> {
        val list = mutableListOf<HomeData>()
        for (source in dataSource) {
            // A null movie list gives a row with null sections, not an empty list.
            val movieList = source.movies?.toList()
            list.add(
                HomeData(
                    title = source.movieCategory.name,
                    subtitle = source.movieCategory.id,
                    sections = movieList?.toMovieDetailsList()
                )
            )
        }
        return list
    }

    fun buildMovieRows(movies: List<MovieDetails>): List<HomeData> {
        return movies.map {
            HomeData(
                section = it
            )
        }
    }

    fun buildMovieRowsWithPlacements(
        movies: List<MovieDetails>,
        placements: List<Placement>,
        interval: Int
    ): List<HomeData> {
        val result = mutableListOf<HomeData>()
        var movieIndex = 0

        // Counts categories rather than movies, because each non-placement row below shows a whole
        // category.
        val spacing = computeSpacing(movies.size, interval)
        val totalRows = spacing + 1
        for (i in 0 until totalRows) {
            if (isPlacementSlot(i, interval)) {
                result.add(HomeData(placements = placements, imageConfig = PlacementPage.MOVIE_CATEGORY))
            } else {
                result.add(HomeData(section = movies[movieIndex++]))
            }
        }
        return result
    }

    /**
     * Uses the same slot layout as the other placement builders, but every non-placement row is a
     * full category row that also carries the placement list.
     */
    fun buildMovieHomeRows(
        dataSource: List<MovieDataSource>,
        placements: List<Placement>,
        interval: Int
    ): List<HomeData> {
        val result = mutableListOf<HomeData>()
        var movieIndex = 0

        val spacing = computeSpacing(dataSource.size, interval)
        val totalRows = spacing + 1
        for (i in 0 until totalRows) {
            if (isPlacementSlot(i, interval)) {
                result.add(HomeData(placements = placements, imageConfig = PlacementPage.MOVIE_HOME))
            } else {
                result.add(
                    HomeData(
                        title = dataSource[movieIndex].movieCategory.name,
                        subtitle = dataSource[movieIndex].movieCategory.id,
                        sections = dataSource[movieIndex].movies?.toList()
                            ?.toMovieDetailsList(),
                        placements = placements
                    )
                )
                // Advanced only after a category row, so placement rows never consume a category.
                movieIndex++
            }
        }
        return result
    }

    fun buildSeriesRows(series: List<SeriesDetails>): List<HomeData> {
        return series.map {
            HomeData(
                tile = it
            )
        }
    }

    /**
     * Uses the same layout as buildMovieRowsWithPlacements, with SeriesDetails tiles and the
     * SERIES_HOME image config.
     */
    fun buildSeriesRowsWithPlacements(
        series: List<SeriesDetails>,
        placements: List<Placement>,
        interval: Int
    ): List<HomeData> {
        val result = mutableListOf<HomeData>()
        var seriesIndex = 0

        val spacing = computeSpacing(series.size, interval)
        val totalRows = spacing + 1
        for (i in 0 until totalRows) {
            if (isPlacementSlot(i, interval)) {
                result.add(HomeData(placements = placements, imageConfig = PlacementPage.SERIES_HOME))
            } else {
                result.add(HomeData(tile = series[seriesIndex++]))
            }
        }
        return result
    }

    // Counts the items plus the placement slots that land among them,
    // repeating for the newly added slots until none are added.
    private fun computeSpacing(itemCount: Int, interval: Int): Int {
        var remaining = itemCount
        var totalSpacing = 0

        // Each pass counts the multiples of interval among the positions just added; those
        // placement slots push further items outward, so the loop repeats over them. Example: 5
        // items with interval 3 finds position 3 (total 5), then checks 6 and finds it (total 6),
        // then checks 7 and finds nothing, returning 7. With 0 items the range is empty and 0 is
        // returned.
        while (true) {
            val injections = (1..remaining).count { i ->
                totalSpacing + i >= interval && (totalSpacing + i) % interval == 0
            }
            totalSpacing += remaining
            if (injections == 0) break
            remaining = injections
        }

        return totalSpacing
    }

    @JvmStatic
    fun getCategoryIdByName(category: String): String {
        for (movieCategory in Cache.moviesCategory) {
            if (movieCategory.name == category) {
                return movieCategory.id ?: ""
            }
        }
        return ""
    }

    @JvmStatic
    fun getCategoryNames(categories: List<MovieCategory>): List<String> =
        categories.map { it.name ?: "" }

    /**
     * Index 0 is always a placement, followed by every later multiple of interval; these are the
     * same positions computeSpacing counts.
     */
    private fun isPlacementSlot(index: Int, interval: Int): Boolean =
        index == 0 || (index >= interval && index % interval == 0)

    fun openUrl(context: Context, url: String) {
        var newUrl = url
        if (!newUrl.startsWith("https://") && !newUrl.startsWith("http://")) {
            newUrl = "http://$newUrl"
        }
        // Text that still fails Patterns.WEB_URL after prefixing is dropped without starting any
        // activity.
        if (Patterns.WEB_URL.matcher(newUrl).matches()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(newUrl)
            context.startActivity(intent)
        }
    }

    /**
     * Looks up an event in initial by campaign placement id and strategy; a match has its count
     * incremented in place and is returned. Otherwise a new event with count 1 is built from the
     * stored user profile and current address and appended to initial, so later calls for the same
     * pair increment it.
     */
    fun findOrCreateSaveEvent(
        context: Context,
        placement: Placement,
        strategy: String,
        initial: MutableList<SaveEvent>
    ): SaveEvent? {
        return initial.firstOrNull {
            it.campPlacementId == placement.campaignPlacementId && it.strategy == strategy
        }?.also { it.count++ }
            ?: run {
                val prefs = context.getSharedPreferences(
                    context.getString(R.string.user_file),
                    Context.MODE_PRIVATE
                )
                val userId = prefs.getString(context.getString(R.string.user_id), null)
                val age = prefs.getString(context.getString(R.string.user_age), null)
                val gender = prefs.getString(context.getString(R.string.user_gender), null)
                val location = LocationAddressStore.getAddress(context)
                // run is inline, so this return leaves the whole function. If any profile field or
                // the address is missing, null is returned and initial is left unchanged.
                if (userId == null || age == null || gender == null || location == null) return null
                SaveEvent(
                    campPlacementId = placement.campaignPlacementId,
                    strategy = strategy,
                    count = 1,
                    userId = userId,
                    country = location.country,
                    city = location.city,
                    gender = gender,
                    age = age,
                    latitude = "${location.latitude}",
                    longitude = "${location.longitude}"
                ).also { initial.add(it) }
            }
    }
}
