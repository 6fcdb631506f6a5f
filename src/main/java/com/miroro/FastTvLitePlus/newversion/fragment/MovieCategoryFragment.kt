/*
 * Shows one movie category as a grid of rows, with a category picker, a filter button and a poster
 * header. onCreateView builds the filtered data sources from Cache for the picker and assigns the
 * lateinit views. onViewCreated then filters the movies for this screen's category, builds rows
 * (sometimes with banner placements), and binds the adapter and span lookup. The header image is
 * taken from Cache, or fetched with request code 401 and bound in onIndex once the task reports
 * back. View and click handlers add to saveEvents, and onStop sends them.
 */
package com.miroro.FastTvLitePlus.newversion.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.miroro.FastTvLitePlus.FilterActivity
import com.miroro.FastTvLitePlus.MovieDetailActivity
import com.miroro.FastTvLitePlus.PiningActivity
import com.miroro.FastTvLitePlus.R
import com.miroro.FastTvLitePlus.cache.Cache
import com.miroro.FastTvLitePlus.config.RemoteConfigKey
import com.miroro.FastTvLitePlus.filter.MovieDataSourceBuilder
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener
import com.miroro.FastTvLitePlus.dialog.IntValueListener
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener
import com.miroro.FastTvLitePlus.model.Movie
import com.miroro.FastTvLitePlus.model.MovieDataSource
import com.miroro.FastTvLitePlus.model.FrondImageRequest
import com.miroro.FastTvLitePlus.model.ValueLabel
import com.miroro.FastTvLitePlus.network.ApiRequestTask
import com.miroro.FastTvLitePlus.network.CacheLoadTask
import com.miroro.FastTvLitePlus.newversion.adapter.BaseItemAdapter
import com.miroro.FastTvLitePlus.newversion.campaign.AdType
import com.miroro.FastTvLitePlus.newversion.campaign.CampaignType
import com.miroro.FastTvLitePlus.newversion.campaign.EventType
import com.miroro.FastTvLitePlus.newversion.campaign.RowBuilder
import com.miroro.FastTvLitePlus.newversion.campaign.getPlacements
import com.miroro.FastTvLitePlus.newversion.campaign.sendSaveEvents
import com.miroro.FastTvLitePlus.newversion.model.HomeData
import com.miroro.FastTvLitePlus.newversion.model.MovieDetails
import com.miroro.FastTvLitePlus.newversion.model.SaveEvent
import com.miroro.FastTvLitePlus.newversion.model.toHomeData
import com.miroro.FastTvLitePlus.newversion.model.toFrondImageItem
import com.miroro.FastTvLitePlus.newversion.model.toMovie
import com.miroro.FastTvLitePlus.newversion.model.toMovieDetailsList
import com.miroro.FastTvLitePlus.util.AdLinkDialog
import com.miroro.FastTvLitePlus.util.DeviceInfo
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.location.storage.LocationAddressStore
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import timber.log.Timber

class MovieCategoryFragment : Fragment(), ChannelSelectListener, NamedPositionListener,
        ApiRequestTask.Callback, IntValueListener {
    private lateinit var movieRecyclerView: RecyclerView

    private lateinit var categoryButton: MaterialButton

    /**
     * Holds the sources in the order the picker shows them. Dialog position p maps to index p - 1,
     * because position 0 is the added "All" entry.
     */
    private lateinit var allMoviesDataSource: List<MovieDataSource>

    private lateinit var componentButton: MaterialButton

    /**
     * This index counts the "All" entry and is used to preselect a row in the picker dialog.
     */
    private var selectedCategoryIndex = 0

    private lateinit var posterDetailImage: ImageView
    private lateinit var posterImage: ImageView

    private lateinit var titleTextView: TextView
    private lateinit var contentTextView: TextView

    /**
     * Filled by the banner change handler and the ad-link dialog, and handed to sendSaveEvents in
     * onStop.
     */
    private val saveEvents = mutableListOf<SaveEvent>()

    /**
     * Reads the cached front-image string, so it runs only once Cache.moviesFrondImage is present:
     * either already cached, or after request 401 reports back through onIndex.
     */
    private fun bindFrondImage() {
        val frondImageStr = Cache.moviesFrondImage
        val frondImage = frondImageStr.toFrondImageItem()
        titleTextView.text = frondImage.title
        contentTextView.text = frondImage.content
        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.loading_animation)
                .error(R.drawable.ic_broken_image)
        Glide.with(requireContext().applicationContext)
                .asBitmap()
                .load(frondImage.link)
                .apply(requestOptions)
                .into(posterImage)
    }

    /**
     * Keeps each cached movie whose id is a key in the "movie_continue_watch" preferences, in
     * Cache.movies order. The stored values are ignored, and an empty preference file gives an
     * empty list.
     */
    private fun loadContinueWatchMovies(): List<MovieDetails> {
        val sharedPreferences = requireContext().getSharedPreferences("movie_continue_watch",
                Context.MODE_PRIVATE)
        val map = sharedPreferences.all
        if (map.isNotEmpty()) {
            val continueWatchedMovies = mutableListOf<Movie>()
            val movies = Cache.movies
            for (movie in movies) {
                if (map.containsKey(movie.id)) {
                    continueWatchedMovies.add(movie)
                }
            }

            return continueWatchedMovies.toMovieDetailsList()
        }

        return listOf()
    }


    /**
     * Uses the cached image when it is present. Otherwise it sends request 401 only when
     * Cache.checkVersion has requests with isGetFrondImage set, and the result comes back through
     * onIndex.
     */
    private fun fetchFrondImage() {
        val frondImageStr = Cache.moviesFrondImage
        if (frondImageStr != null) {
            bindFrondImage()
            return
        }
        val checkVersion = Cache.checkVersion
        if (checkVersion != null) {
            if (checkVersion.requests != null) {
                if (checkVersion.requests!!.isGetFrondImage) {
                    // A null stored address makes the !! throw, and the catch logs it, so no
                    // request is sent.
                    try {
                        val frondImageRequest = FrondImageRequest(DeviceInfo.getAppVersionName(
                                requireContext(),
                                requireContext().packageName),
                                DeviceInfo.getOsName(),
                                LocationAddressStore.getAddress(requireContext())!!.country,
                                "movie",
                                DeviceInfo.getUserId()
                        )
                        val request = Gson().toJson(frondImageRequest)
                        // The fragment is passed for all three leading arguments. 401 is the
                        // request code that onIndex and onChannelSelected check.
                        val apiRequestTask = ApiRequestTask(this, this,
                                this, 401, request)
                        apiRequestTask.execute(RemoteConfigKey.FROND_IMAGE.toString())
                    } catch (ex: Exception) {
                        Timber.e(ex)
                    }
                }
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_movie_category, container, false)
        val movieFilter = MovieDataSourceBuilder()
        // Starts from all cached movies, filtered by the cached category, package, year range and
        // rating range, and built with Cache.moviesCategory. The result fills the category picker.
        allMoviesDataSource = movieFilter.buildDataSources(
                movieFilter.filterMovies(
                        Cache.movies, Cache.currentCategory,
                        Cache.movieCurrentPackage, Cache.firstYear, Cache.lastYear,
                        Cache.movieFirstRate, Cache.movieLastRate
                )
                , Cache.moviesCategory)
        movieRecyclerView = view.findViewById(R.id.recycler_view_movie)

        val arguments: Bundle = this.requireArguments()
        val args = MovieCategoryFragmentArgs.fromBundle(arguments)
        val category = args.movieCategory.toHomeData()

        categoryButton = view.findViewById(R.id.material_text_button_category)
        componentButton = view.findViewById(R.id.material_text_button_component)
        posterDetailImage = view.findViewById(R.id.image_view_frond_image_movie_detail)
        posterImage = view.findViewById(R.id.image_view_frond_image_movie_poster)
        titleTextView = view.findViewById(R.id.text_view_frond_image_movie_name)
        contentTextView = view.findViewById(R.id.text_view_frond_image_movie_content)

        // shifted by one because the dialog list starts with "All"
        selectedCategoryIndex = allMoviesDataSource.indexOfFirst {
            // If no source name matches the title, indexOfFirst returns -1 and the index becomes
            // 0, which preselects "All". A match at source index 2 gives 3.
            it.movieCategory.name == category.title
        } + 1

        val categories = allMoviesDataSource.map { source -> source.movieCategory.name }.toMutableList()

        // Inserting at 0 keeps categories one ahead of allMoviesDataSource.
        categories.add(0,"All")

        categoryButton.setOnClickListener {
            val alertDialog =
                    MaterialAlertDialogBuilder(requireContext(), R.style.CustomAlert)
                            .setTitle("Category")
                            .setSingleChoiceItems(
                                    categories.toTypedArray(),
                                    selectedCategoryIndex
                            ) {
                                    _: DialogInterface?, _: Int -> }
                            .setItems(categories.toTypedArray()) {
                                    // Choosing a row does not open a new screen. It stores a
                                    // Bundle under "navInfo" in the previous back-stack entry's
                                    // saved state and pops back, so that screen can read it. "All"
                                    // sends categoryName "all" and no categoryId, while position 3
                                    // reads source index 2.
                                    dialog, position ->
                                val bundle = Bundle()
                                bundle.putString(
                                        "categoryName",
                                        if (position == 0) "all" else allMoviesDataSource[position - 1].movieCategory.name.toString()
                                )
                                if (position != 0) {
                                    bundle.putString(
                                            "categoryId",
                                            allMoviesDataSource[position - 1].movieCategory.id
                                    )
                                }
                                // The bundle is set before popBackStack, so the previous entry
                                // already holds it when it becomes current. If there is no
                                // previous entry, the safe calls skip storing it.
                                Navigation.findNavController(view).previousBackStackEntry
                                        ?.savedStateHandle?.set("navInfo", bundle)
                                dialog.dismiss()
                                Navigation.findNavController(view)
                                        .popBackStack()
                            }
            alertDialog.show()
        }
        componentButton.setOnClickListener {
            // Opens the filter screen and finishes the host activity, so leaving the filter screen
            // does not return here.
            startActivity(Intent(requireContext(), FilterActivity::class.java))
            requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            requireActivity().finish()
        }

        posterDetailImage.setOnClickListener {
            val intent = Intent(requireContext(), MovieDetailActivity::class.java)
            // Cache.headerMovie is read when the poster is clicked, not when the listener is set.
            intent.putExtra("movie", Cache.headerMovie)
            startActivity(intent)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // stopped lives in the companion, so every instance shares it, and isStopped reflects
        // whichever instance last resumed or stopped.
        stopped = false
    }

    override fun onStop() {
        super.onStop()
        stopped = true
        // Sends the collected save events each time the fragment stops. The fragment is passed for
        // each of the three trailing arguments.
        sendSaveEvents(saveEvents, this,
                this, this )
    }

    companion object {
        private var stopped = false
        fun isStopped() = stopped
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arguments: Bundle = this.requireArguments()
        val args = MovieCategoryFragmentArgs.fromBundle(arguments)
        val category = args.movieCategory.toHomeData()

        // Filters by this screen's own category title rather than Cache.currentCategory, with the
        // same cached package, year and rating limits.
        val list = MovieDataSourceBuilder().filterMovies(
                Cache.movies,
                category.title,
                Cache.movieCurrentPackage, Cache.firstYear, Cache.lastYear,
                Cache.movieFirstRate, Cache.movieLastRate)


        var movies = list.toMovieDetailsList()

        // With no movies, no adapter or layout manager is set and the list stays empty. The button
        // title and header image are still set below.
        if (movies.isNotEmpty()) {
            var continueWatch: List<MovieDetails> = listOf()
            // Continue-watch rows replace the category's movies only for an enabled category that
            // has at least one saved entry. Otherwise the filtered movies are used.
            if (category.enabled) {
                continueWatch = this.loadContinueWatchMovies()
            }
            continueWatch = if (continueWatch.isNotEmpty()) continueWatch else movies

            // Banner placements are mixed in only when the subtitle is non-empty and either
            // campaigns exist or a title is set. The subtitle selects which placements are taken
            // from Cache.campaigns.
            val homeData: List<HomeData> = if (!Cache.campaigns
                            .isNullOrEmpty() || category.title != null) {
                if (category.subtitle == null || category.subtitle.isNullOrEmpty()) {
                    RowBuilder.buildMovieRows(continueWatch)
                } else {
                    val placements = getPlacements(CampaignType.MOVIE, AdType.BANNER,
                            category.subtitle, Cache.campaigns)
                    // The rows are built with 7 passed to buildMovieRowsWithPlacements, and the
                    // first built row is then removed before display.
                    val buildMovieRows = RowBuilder.buildMovieRowsWithPlacements(continueWatch, placements, 7).toMutableList()
                    buildMovieRows.removeAt(0)
                    buildMovieRows
                }

            } else {
                RowBuilder.buildMovieRows(continueWatch)
            }

            // A featured movie opens its details, and a featured placement shows the ad-link
            // dialog unless its link is blank. Items with neither field do nothing on click.
            val movieAdapter = MovieCategoryAdapter(BaseItemAdapter.ClickHandler<HomeData> {
                if (it.featuredSection != null) {
                    val intent = Intent(requireContext(), MovieDetailActivity::class.java)
                    intent.putExtra("movie", it.featuredSection!!.toMovie())
                    startActivity(intent)
                } else if (it.featuredPlacement != null) {
                    if (it.featuredPlacement!!.link.trim().isBlank()) {
                        return@ClickHandler
                    }
                    val adLinkDialog = AdLinkDialog()
                    adLinkDialog.showDialog(requireContext(), requireActivity(), saveEvents, it.featuredPlacement!!)
                }
            }, BaseItemAdapter.ChangeHandler<HomeData> {
                // For an item with a placement, a VIEW save event is found or added in saveEvents.
                // Any exception is logged instead of escaping the handler.
                if (it.placement != null) {
                    try {
                        RowBuilder.findOrCreateSaveEvent(requireContext(), it.placement!!,
                                EventType.VIEW.type, saveEvents)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            })
            movieAdapter.submitList(homeData)
            movieRecyclerView.adapter = movieAdapter


            val spanCount = resources.getInteger(R.integer.series_and_movies_span_count)
            val gridLayoutManager = GridLayoutManager(requireContext(), spanCount, LinearLayoutManager.VERTICAL,
                    false)
            // The lookup gets the same homeData as the adapter, so its positions line up with the
            // adapter's. Section rows take one span and every other row takes the full width.
            gridLayoutManager.spanSizeLookup = MovieSpanSizeLookup(homeData, gridLayoutManager)
            movieRecyclerView.layoutManager = gridLayoutManager
        }

        // A null title leaves the button text from the layout.
        if (category.title != null) {
            categoryButton.text = category.title
        }

        fetchFrondImage()
    }

    override fun onChannelSelected(requestCode: Int, item: ValueLabel?) {
        // Only request 401 is handled. It loads the selected item's label through CacheLoadTask,
        // which receives null when item is null.
        if (requestCode == 401) {
            val cacheTask = CacheLoadTask(this, requestCode)
            cacheTask.execute(item?.label)
        }
    }

    override fun onNamedPosition(name: String, position: Int) {
        // Opens the pinning screen with the chosen name and finishes the host activity. The
        // position is not used.
        val intent = Intent(requireContext(), PiningActivity::class.java)
        intent.putExtra("value", name)
        startActivity(intent)
        requireActivity().finish()
    }

    /**
     * Errors are ignored, so a failed header-image request leaves the poster showing whatever it
     * had.
     */
    override fun onError(throwable: Exception, requestCode: Int) {
    }

    /**
     * bindFrondImage reads Cache.moviesFrondImage, so this relies on the finished task having
     * stored it.
     */
    override fun onIndex(requestCode: Int) {
        if (requestCode == 401) {
            bindFrondImage()
        }
    }
}
