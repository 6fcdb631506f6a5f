/*
 * Runs a live search over channels, movies and series, shows all three result sets in one grid,
 * and opens the matching screen when a result is tapped. onCreateView builds the adapter, makes
 * the fragment both the query listener and the adapter's click listener, and sets up a grid whose
 * span per item depends on its view type. Each query change re-runs the three searches and
 * replaces the adapter's data. A tap arrives in onTypedPosition with a type code that picks the
 * target activity. The lateinit views and adapter are assigned in onCreateView, so both callbacks
 * rely on it having run first.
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
import com.arlib.floatingsearchview.FloatingSearchView
import com.miroro.FastTvLitePlus.MovieDetailActivity
import com.miroro.FastTvLitePlus.R
import com.miroro.FastTvLitePlus.SeriesActivity
import com.miroro.FastTvLitePlus.adapter.MainContentAdapter
import com.miroro.FastTvLitePlus.cache.Cache
import com.miroro.FastTvLitePlus.dialog.TypedPositionListener
import com.miroro.FastTvLitePlus.filter.ChannelHelper
import com.miroro.FastTvLitePlus.filter.ContentSearcher
import com.miroro.FastTvLitePlus.model.Channel
import com.miroro.FastTvLitePlus.model.ChannelsDataSource
import com.miroro.FastTvLitePlus.model.Movie
import com.miroro.FastTvLitePlus.model.Series
import com.miroro.FastTvLitePlus.players.ChannelPlayerActivity

class SearchFragment : Fragment(),
        FloatingSearchView.OnQueryChangeListener, TypedPositionListener<Any> {
    private lateinit var mSearchAdapter: MainContentAdapter
    private lateinit var searchRV: RecyclerView
    private lateinit var floatingSearchView: FloatingSearchView
    /**
     * Each branch builds an Intent whose extras are read by string key, then starts that activity;
     * a typeCode matching no branch does nothing.
     */
    override fun onTypedPosition(
        item: Any?,
        typeCode: Int
    ) {
        // typeCode is the adapter's result-type code, not a list index. Each branch casts item
        // to its own model, so a mismatched code throws ClassCastException.
        when (typeCode) {
            5000 -> {
                //channel
                val channelHelper = ChannelHelper()
                val channel : Channel = item as Channel
                val cat : String = channel.getCategory()
                // The playlist holds only channels in the clicked channel's category, filtered by
                // the current package; a channel outside that package is its own playlist.
                val channelsDataSources =
                    channelHelper.buildDataSource(
                        channelHelper.filterChannels(
                            Cache.channels,
                            cat,
                            Cache.channelCurrentPackage,
                        ).ifEmpty { listOf(channel) },
                        listOf(cat)
                    )
                val intent = Intent(requireContext(), ChannelPlayerActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The channel is sent twice, as the whole object under "channel" and by id under
                // "channel_id".
                intent.putExtra("channel", channel)
                intent.putExtra("channel_id", channel.getId())
                // Only the first data source is passed (there is always one).
                intent.putExtra("channel_list", channelsDataSources[0])
                startActivity(intent)
            }
            5001 -> {
                val movie = item as Movie
                //movie
                val movieDetailIntent = Intent(requireContext(), MovieDetailActivity::class.java)
                // The movie is sent both by id under "movie_detail" and as the whole object under
                // "movie".
                movieDetailIntent.putExtra("movie_detail", movie.id)
                movieDetailIntent.putExtra("movie", movie)
                startActivity(movieDetailIntent)
            }
            5002 -> {
                //series
                val seriesIntent = Intent(requireContext(), SeriesActivity::class.java)
                val series = item as Series
                seriesIntent.putExtra(
                    "series",
                    series
                )
                startActivity(seriesIntent)
            }
            5
            -> {
                // Unlike 5000, this branch ignores the channel's category and package. The
                // playlist is one data source named "All" with id "0", holding the cached channels
                // as loaded by a ChannelHelper bound to the activity. No "channel_id" extra is
                // sent.
                val channel : Channel = item as Channel
                val channels =
                    ChannelHelper(requireActivity()).loadChannels(Cache.channels);
                val channelsDataSources = ArrayList<ChannelsDataSource>();
                channelsDataSources.add(
                    ChannelsDataSource(
                        "All",
                        "0",
                        channels
                    )
                );
                val intent = Intent(requireContext(), ChannelPlayerActivity::class.java);
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                intent.putExtra("channel",channel);
                intent.putExtra("channel_list",channelsDataSources[0]);
                startActivity(intent);
            }

        }

    }



    /**
     * Runs on every text change with a fresh ContentSearcher, and the old query is ignored. The
     * query is trimmed of leading and trailing characters up to and including space, so "  news "
     * searches "news". The adapter's data is replaced as a whole, not merged.
     */
    override fun onSearchTextChanged(oldQuery: String, newQuery: String) {
        val contentSearcher = ContentSearcher()
        val channelList = contentSearcher.searchChannels(newQuery.trim { it <= ' ' })
        val movieList = contentSearcher.searchMovies(newQuery.trim { it <= ' ' })
        val seriesList = contentSearcher.searchSeries(newQuery.trim { it <= ' ' })

        mSearchAdapter.setData(channelList,movieList,seriesList)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v : View = inflater.inflate(R.layout.fragment_search, container, false)
        // The adapter must exist before the query listener is registered below, because
        // onSearchTextChanged writes to it without a check.
        mSearchAdapter =  MainContentAdapter(requireActivity())
        mSearchAdapter.setClickListener(this)
        searchRV = v.findViewById(R.id.recycler_view_search_channels)
        floatingSearchView =
            v.findViewById(R.id.floating_search_view)
        floatingSearchView.setOnQueryChangeListener(this)
        // View types 100, 102 and 104 take the grid's total span count, so each fills a row. Type
        // 101 uses the channel span, and 103 and 105 use the movie-and-series span. For example,
        // with a total of 6 and a channel span of 2, three channels share a row.
        val spanSizeLookup: GridLayoutManager.SpanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(i: Int): Int {
                    return when (mSearchAdapter.getItemViewType(i)) {
                        100, 102, 104 -> {
                            resources.getInteger(R.integer.search_total_span_count)
                        }
                        101 -> {
                            resources.getInteger(R.integer.search_channel_span_count)
                        }

                        103, 105 -> {
                            resources.getInteger(R.integer.search_movie_and_series_span_count)
                        }

                        else -> {
                            // Any other view type gets a fixed span of 33 that is not read from
                            // resources. GridLayoutManager requires a span size no larger than its
                            // span count.
                            33
                        }
                    }
                }
            }
        // The grid's span count is the same search_total_span_count that the full-row types
        // return, so those items fill exactly one row.
        val gridLayoutManager =
            GridLayoutManager(requireContext(), resources.getInteger(R.integer.search_total_span_count))
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup)
        searchRV.setLayoutManager(gridLayoutManager)
        searchRV.setHasFixedSize(true)
        searchRV.setAdapter(mSearchAdapter)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The search bar can be focused here because onCreateView, which assigns
        // floatingSearchView, runs before onViewCreated.
        floatingSearchView.setSearchFocused(true)
    }

}
