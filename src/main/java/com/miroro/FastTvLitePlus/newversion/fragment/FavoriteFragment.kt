/*
 * Shows three grids (channels, movies and series), one at a time, chosen by three filter buttons.
 * onCreateView finds the buttons, builds one adapter per grid and gives each grid a
 * GridLayoutManager; onViewCreated then simulates a click on the button picked by
 * Cache.componentState. Each click handler recolours the buttons, records the chosen button's id
 * and calls a show method. Each show method reloads its items from Cache through a loader, hands
 * them to its adapter, sets a tap listener that opens a player or detail screen, and makes only
 * its own grid visible.
 */
package com.miroro.FastTvLitePlus.newversion.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.miroro.FastTvLitePlus.MovieDetailActivity
import com.miroro.FastTvLitePlus.R
import com.miroro.FastTvLitePlus.SeriesActivity
import com.miroro.FastTvLitePlus.adapter.ChannelsAdapter
import com.miroro.FastTvLitePlus.adapter.MoviesAdapter
import com.miroro.FastTvLitePlus.adapter.SeriesAdapter
import com.miroro.FastTvLitePlus.cache.Cache
import com.miroro.FastTvLitePlus.filter.ChannelHelper
import com.miroro.FastTvLitePlus.filter.MovieDataSourceBuilder
import com.miroro.FastTvLitePlus.filter.SeriesLoader
import com.miroro.FastTvLitePlus.players.ChannelPlayerActivity

class FavoriteFragment : Fragment() {
    private lateinit var mChannelsFavoriteRV: RecyclerView
    private lateinit var mMoviesFavoriteRV: RecyclerView
    private lateinit var mSeriesFavoriteRV: RecyclerView
    private lateinit var channelMB: MaterialButton
    private lateinit var movieMB: MaterialButton
    private lateinit var seriesMB: MaterialButton


    private lateinit var mChannelsFavoriteAdapter: ChannelsAdapter
    private lateinit var mMoviesFavoriteAdapter: MoviesAdapter
    private lateinit var mSeriesFavoriteAdapter: SeriesAdapter

    /**
     * View id of the button last clicked; it stays 0 until a filter handler has run.
     */
    private var selectedFilterId = 0


    /**
     * The chosen button gets a colorSecondary background with colorPrimaryDark text, and the other
     * two get the reverse. The movie and series handlers repeat this with a different button
     * highlighted and a different show method called.
     */
    private fun onChannelFilterClick(v: View){
        channelMB.setBackgroundColor(resources.getColor(R.color.colorSecondary))
        movieMB.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
        seriesMB.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
        channelMB.setTextColor(resources.getColor(R.color.colorPrimaryDark))
        movieMB.setTextColor(resources.getColor(R.color.colorSecondaryLight))
        seriesMB.setTextColor(resources.getColor(R.color.colorSecondaryLight))
        selectedFilterId = channelMB.id
        showChannels()
    }

    private fun onMovieFilterClick(v: View){
        channelMB.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
        movieMB.setBackgroundColor(resources.getColor(R.color.colorSecondary))
        seriesMB.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
        channelMB.setTextColor(resources.getColor(R.color.colorSecondaryLight))
        movieMB.setTextColor(resources.getColor(R.color.colorPrimaryDark))
        seriesMB.setTextColor(resources.getColor(R.color.colorSecondaryLight))
        selectedFilterId = movieMB.id
        showMovies()
    }

    private fun onSeriesFilterClick(v: View){
        channelMB.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
        movieMB.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
        seriesMB.setBackgroundColor(resources.getColor(R.color.colorSecondary))
        channelMB.setTextColor(resources.getColor(R.color.colorSecondaryLight))
        movieMB.setTextColor(resources.getColor(R.color.colorSecondaryLight))
        seriesMB.setTextColor(resources.getColor(R.color.colorPrimaryDark))
        selectedFilterId = seriesMB.id
        showSeries()
    }

    /**
     * Runs on every channel filter click, so the list is rebuilt from Cache.channels each time,
     * and the tap listener set here replaces the one from the previous call.
     */
    private fun showChannels(){
        //get data
        val channelHelper =  ChannelHelper(requireActivity())
        // The loader gets the whole cached channel list, and its result is what the grid shows.
        val channels = channelHelper.loadChannels(Cache.channels)

        mChannelsFavoriteAdapter.setChannels(channels, true)
        mChannelsFavoriteAdapter.setClickListener { channel, position ->
            val helper = ChannelHelper()
            // Only the channels in the tapped channel's category and Cache.channelCurrentPackage
            // are passed to the player as its list; a channel outside that package is its own list.
            val groupChannels = helper.filterChannels(
                Cache.channels,
                channel!!.category,
                Cache.channelCurrentPackage
            ).ifEmpty { listOf(channel) }
            // Only one category is passed in, so the grouped result is expected to have a single
            // group.
            val myGroupedChannels = helper.buildDataSource(
                groupChannels,
                listOf(channel.category))

            val intent = Intent(requireContext(), ChannelPlayerActivity::class.java)
            // With this flag the player activity is started as a new task rather than on top of
            // the current one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("channel", channel)
            // The player gets both the channel object and its id as separate extras.
            intent.putExtra("channel_id", channel.id)
            // Index 0: the non-empty list gives one group for the single category passed in.
            intent.putExtra("channel_list", myGroupedChannels[0])
            startActivity(intent)
        }
        // Only the channel grid is shown; the other two are hidden with GONE, so they take no
        // layout space.
        mChannelsFavoriteRV.setVisibility(View.VISIBLE)
        mMoviesFavoriteRV.setVisibility(View.GONE)
        mSeriesFavoriteRV.setVisibility(View.GONE)
    }

    /**
     * Reloads Cache.movies through the builder on every call and replaces the adapter's items and
     * tap listener.
     */
    private fun showMovies(){
        val builder = MovieDataSourceBuilder(requireActivity())
        val movies = builder.loadMovies(Cache.movies)

        mMoviesFavoriteAdapter.updateMovies(movies)
        mMoviesFavoriteAdapter.setClickListener { movie, position ->
            val intent = Intent(requireContext(), MovieDetailActivity::class.java)
            // The detail screen receives the movie's id under "movie_detail" and the full movie
            // under "movie".
            intent.putExtra("movie_detail", movie!!.id)
            intent.putExtra("movie", movie)
            startActivity(intent)
        }
        mChannelsFavoriteRV.setVisibility(View.GONE)
        mMoviesFavoriteRV.setVisibility(View.VISIBLE)
        mSeriesFavoriteRV.setVisibility(View.GONE)
    }

    /**
     * Same pattern for series: reload from Cache.series, set the adapter's items, install a
     * listener and show only the series grid.
     */
    private fun showSeries(){
        val serieLoader = SeriesLoader(requireActivity())
        val series = serieLoader.loadSeries(Cache.series)

        mSeriesFavoriteAdapter.setSeries(series)
        mSeriesFavoriteAdapter.setListener { serie, position ->
            val intent = Intent(requireContext(), SeriesActivity::class.java)
            // The !! throws if the adapter reports a null series, so a tap on a null entry crashes
            // instead of opening an empty screen.
            intent.putExtra("series", serie!!)
            startActivity(intent)
        }
        mChannelsFavoriteRV.setVisibility(View.GONE)
        mMoviesFavoriteRV.setVisibility(View.GONE)
        mSeriesFavoriteRV.setVisibility(View.VISIBLE)
    }


    /**
     * Every lateinit field is assigned here, and the filter handlers use all of them, so no
     * handler may run before this method returns.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_favorite, container, false)

        // Each button is assigned before its listener is attached; the listener only forwards the
        // view to the matching handler.
        channelMB = root.findViewById(R.id.material_toggle_button_channel_filter)
        channelMB.setOnClickListener{v-> onChannelFilterClick(v)}
        movieMB = root.findViewById(R.id.material_toggle_button_movies_filter)
        movieMB.setOnClickListener{v -> onMovieFilterClick(v)}
        seriesMB = root.findViewById(R.id.material_toggle_button_series_filter)
        seriesMB.setOnClickListener{v -> onSeriesFilterClick(v)}

        // The adapters are created before the grids are looked up, so each grid gets a ready
        // adapter in the same pass.
        mChannelsFavoriteAdapter = ChannelsAdapter(requireActivity(), true)
        mMoviesFavoriteAdapter = MoviesAdapter(requireActivity())
        mSeriesFavoriteAdapter = SeriesAdapter(requireActivity())

        // Span counts come from integer resources, so resource qualifiers can give different
        // column counts per configuration.
        val channelSpanCount = resources.getInteger(R.integer.channel_span_count)
        mChannelsFavoriteRV = root.findViewById(R.id.recycler_view_favorite_channels)
        mChannelsFavoriteRV.layoutManager = GridLayoutManager(requireContext(), channelSpanCount)
        mChannelsFavoriteRV.setHasFixedSize(true)
        mChannelsFavoriteRV.adapter = mChannelsFavoriteAdapter

        // Movies and series share one span count; channels have their own.
        val seriesAndMoviesSpanCount = resources.getInteger(R.integer.series_and_movies_span_count)
        mMoviesFavoriteRV = root.findViewById(R.id.recycler_view_favorite_movies)
        mMoviesFavoriteRV.layoutManager = GridLayoutManager(requireContext(), seriesAndMoviesSpanCount)
        mMoviesFavoriteRV.setHasFixedSize(true)
        mMoviesFavoriteRV.adapter = mMoviesFavoriteAdapter

        mSeriesFavoriteRV = root.findViewById(R.id.recycler_view_favorite_series)
        mSeriesFavoriteRV.layoutManager = GridLayoutManager(requireContext(), seriesAndMoviesSpanCount)
        mSeriesFavoriteRV.setHasFixedSize(true)
        mSeriesFavoriteRV.adapter = mSeriesFavoriteAdapter


        return root
    }


    /**
     * performClick runs the same handler as a real tap, so the first load goes through the same
     * recolour-and-show path as a user click.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 0 = channels, 1 = movies, 2 = series
        when (Cache.componentState) {
            // For example, componentState 1 runs onMovieFilterClick, which highlights movieMB and
            // shows the movie grid. Any value other than 0, 1 or 2 matches no branch, so no data
            // is loaded and the grids keep their layout-defined visibility.
            0 -> channelMB.performClick()
            1 -> movieMB.performClick()
            2 -> seriesMB.performClick()
        }
    }

}
