/*
 * Shows the movie home screen. On view creation it filters the cached movies with the cached
 * filter settings, groups them into per-category sources, builds a list of HomeData rows and hands
 * them to a RecyclerView adapter whose layout depends on the current category. Rows can also
 * include banner placements and a continue-watching row. The header poster comes from the cached
 * front image, or is requested through ApiRequestTask with request code 401, whose callbacks run
 * CacheLoadTask and then bindFrondImage. View events gathered in saveEvents are flushed in onStop,
 * and category choices navigate to a category screen with a HomeData serialized as JSON.
 */
package com.miroro.FastTvLitePlus.newversion.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment.findNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.miroro.FastTvLitePlus.FilterActivity
import com.miroro.FastTvLitePlus.MovieDetailActivity
import com.miroro.FastTvLitePlus.PiningActivity
import com.miroro.FastTvLitePlus.R
import com.miroro.FastTvLitePlus.cache.Cache
import com.miroro.FastTvLitePlus.network.ApiRequestTask
import com.miroro.FastTvLitePlus.network.CacheLoadTask
import com.miroro.FastTvLitePlus.filter.MovieDataSourceBuilder
import com.miroro.FastTvLitePlus.dialog.IntValueListener
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener
import com.miroro.FastTvLitePlus.config.RemoteConfigKey
import com.miroro.FastTvLitePlus.model.FrondImageRequest
import com.miroro.FastTvLitePlus.model.Movie
import com.miroro.FastTvLitePlus.model.MovieDataSource
import com.miroro.FastTvLitePlus.model.ValueLabel
import com.miroro.FastTvLitePlus.newversion.adapter.BaseItemAdapter
import com.miroro.FastTvLitePlus.newversion.adapter.BaseItemAdapter.ChangeHandler
import com.miroro.FastTvLitePlus.newversion.adapter.BaseItemAdapter.ClickHandler
import com.miroro.FastTvLitePlus.newversion.adapter.ViewHolderFactory
import com.miroro.FastTvLitePlus.newversion.campaign.getPlacements
import com.miroro.FastTvLitePlus.newversion.campaign.sendSaveEvents
import com.miroro.FastTvLitePlus.newversion.campaign.AdType
import com.miroro.FastTvLitePlus.newversion.campaign.CampaignType
import com.miroro.FastTvLitePlus.newversion.campaign.EventType
import com.miroro.FastTvLitePlus.newversion.campaign.RowBuilder
import com.miroro.FastTvLitePlus.newversion.model.HomeData
import com.miroro.FastTvLitePlus.newversion.model.MovieDetails
import com.miroro.FastTvLitePlus.newversion.model.SaveEvent
import com.miroro.FastTvLitePlus.newversion.model.toMovie
import com.miroro.FastTvLitePlus.newversion.model.toFrondImageItem
import com.miroro.FastTvLitePlus.newversion.model.toJson
import com.miroro.FastTvLitePlus.newversion.model.toMovieDetailsList
import com.miroro.FastTvLitePlus.util.AdLinkDialog
import com.miroro.FastTvLitePlus.util.DeviceInfo
import app.location.storage.LocationAddressStore
import timber.log.Timber

/**
 * Acts as the listener for the dialog, network and cache callbacks it starts itself, always
 * passing this along with request code 401.
 */
class MovieHomeFragment :
    Fragment(), ChannelSelectListener, NamedPositionListener, ApiRequestTask.Callback, IntValueListener {

    /**
     * Created in initAdapter, which onViewCreated calls before setMovies uses it.
     */
    private lateinit var adapter: BaseItemAdapter<HomeData>
    private lateinit var movieHelper: MovieDataSourceBuilder

    private lateinit var movieRV: RecyclerView
    private lateinit var categoryMB: MaterialButton
    private lateinit var componentMB: MaterialButton

    private lateinit var posterDetailIV: ImageView
    private lateinit var posterIV: ImageView
    private lateinit var titleTV: TextView
    private lateinit var contentTV: TextView

    /**
     * Read only in the per-category branch of buildHomeItems, to get the category id used to look
     * up banner placements.
     */
    private lateinit var selectedCategory: MovieDataSource
    /**
     * Filled by the adapter's change handler and by AdLinkDialog, then passed to sendSaveEvents
     * when the fragment stops.
     */
    private val saveEvents =
        mutableListOf<SaveEvent>()

    /**
     * Preselected entry of the category dialog, where 0 is the prepended "All" entry.
     */
    private var categoryIndex = 0
    /**
     * "All" selects the vertical row layout and the home row builder; any other value limits the
     * sources to that category name and uses a grid.
     */
    private var currentCategory = "All"
    /**
     * Rows built by buildHomeItems, which must run before setMovies reads this.
     */
    private lateinit var list: List<HomeData>
    private lateinit var allMovies: List<Movie>
    private lateinit var allMoviesDataSource: List<MovieDataSource>

    /**
     * One flag shared by every instance in the process. It is true from onStop until the next
     * onResume.
     */
    companion object {
        private var stopped = false
        val isStopped: Boolean
            get() = stopped
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_movie_home, viewGroup, false)
        movieHelper = MovieDataSourceBuilder()
        // Filtering runs only when the cache holds movies; a null or empty cache gives an empty
        // list, so no category sources are built either.
        allMovies =
            (if (!Cache.movies.isNullOrEmpty()) movieHelper.filterMovies(
                Cache.movies,
                Cache.currentCategory,
                Cache.movieCurrentPackage,
                Cache.firstYear,
                Cache.lastYear,
                Cache.movieFirstRate,
                Cache.movieLastRate
            ) else emptyList())
        // One data source per category from Cache.moviesCategory that the filtered movies fall
        // into; the order of this list fixes the dialog order.
        allMoviesDataSource =
            movieHelper.buildDataSources(allMovies, Cache.moviesCategory)
        movieRV = view.findViewById(R.id.recycler_view_movie)
        categoryMB = view.findViewById(R.id.material_text_button_category)
        componentMB = view.findViewById(R.id.material_text_button_component)
        posterDetailIV = view.findViewById(R.id.image_view_frond_image_movie_detail)
        posterIV = view.findViewById(R.id.image_view_frond_image_movie_poster)
        titleTV = view.findViewById(R.id.text_view_frond_image_movie_name)
        contentTV = view.findViewById(R.id.text_view_frond_image_movie_content)
        // Starts FilterActivity with a fade and finishes the host activity, so this screen is not
        // left on the back stack.
        componentMB.setOnClickListener {
            startActivity(Intent(this@MovieHomeFragment.requireContext(), FilterActivity::class.java))
            requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            requireActivity().finish()
        }
        posterDetailIV.setOnClickListener {
            val intent =
                Intent(this@MovieHomeFragment.requireContext(), MovieDetailActivity::class.java)
            // The header poster opens the details screen for Cache.headerMovie rather than for
            // anything bound in this fragment.
            intent.putExtra("movie", Cache.headerMovie)
            startActivity(intent)
        }
        categoryMB.text = currentCategory
        return view
    }

    override fun onResume() {
        super.onResume()
        stopped = false
    }

    override fun onStop() {
        super.onStop()
        stopped = true
        // Hands over the collected events with this fragment in each of the three listener roles.
        sendSaveEvents(
            saveEvents,
            this,
            this,
            this
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed,
        // even though the fragment may live on.
        findNavController(this).currentBackStackEntry?.savedStateHandle?.getLiveData<Bundle>("navInfo")
            ?.observe(
                viewLifecycleOwner,
                Observer { navInfo -> this@MovieHomeFragment.onNavInfo(navInfo) })
        // The order matters: buildHomeItems assigns list, initAdapter creates adapter, and
        // setMovies needs both.
        buildHomeItems(allMoviesDataSource)
        initAdapter()
        setMovies(list)
        // "All" is inserted at index 0, so dialog position n maps to allMoviesDataSource[n - 1];
        // for example, position 3 opens the third source, at index 2.
        val categoryNames = (allMoviesDataSource.map { movie -> movie.movieCategory.name }
            .toMutableList() as MutableList<String>).let {
            it.apply { add(0, "All") }
        }
        categoryMB.setOnClickListener { button ->
            this@MovieHomeFragment.showCategoryDialog(categoryNames, button)
        }
        fetchFrondImage()
    }

    /**
     * Handles a category request left in the saved state by another destination, and navigates
     * only when the name is not "all" and differs from the current category.
     */
    private fun onNavInfo(bundle: Bundle) {
        val categoryName = bundle.getString("categoryName")
        if (categoryName != "all" && categoryName != this.currentCategory) {
            // Taken off once read, or the page would open again on every return here.
            findNavController(this).currentBackStackEntry?.savedStateHandle?.remove<Bundle>("navInfo")
            findNavController(this).navigate(
                HomeMovieFragmentDirections.actionToMovieCategory(
                    HomeData(
                        title = bundle.getString("categoryName"),
                        subtitle = bundle.getString("categoryId")
                    ).toJson()
                )
            )
        }
    }

    /**
     * Position 0 ("All") only dismisses the dialog; any other position navigates to that category,
     * passing its name as title and its id as subtitle.
     */
    private fun showCategoryDialog(items: List<String>, view: View) {
        MaterialAlertDialogBuilder(this.requireContext(), R.style.CustomAlert)
            .setTitle("Category")
            .setSingleChoiceItems(items.toTypedArray(), this.categoryIndex) { _, _ ->
            }
            .setItems(items.toTypedArray()) { dialog, which ->
                if (which != 0) {
                    val categoryName = this.allMoviesDataSource[which - 1].movieCategory.name
                    val categoryId = this.allMoviesDataSource[which - 1].movieCategory.id
                    findNavController(this).navigate(
                        HomeMovieFragmentDirections.actionToMovieCategory(
                            HomeData(
                                title = categoryName,
                                subtitle = categoryId
                            ).toJson()
                        )
                    )
                }
                dialog.dismiss()
            }.show()
    }

    private fun initAdapter() {
        // A click is handled by the first field that is set: a featured movie opens details, a
        // featured placement opens the ad link dialog, and otherwise a visible row opens its
        // category screen.
        this.adapter = MovieAdapter(
            ClickHandler { item ->
                if (item.featuredSection != null) {
                    val intent =
                        Intent(requireContext(), MovieDetailActivity::class.java).apply {
                            putExtra("movie", item.featuredSection.toMovie())
                        }
                    startActivity(intent)
                } else if (item.featuredPlacement != null) {
                    // Placements without a link are not clickable
                    if (item.featuredPlacement.link.trim().isBlank()) {
                        return@ClickHandler
                    }
                    // The dialog receives saveEvents, so events it records are sent with the rest
                    // in onStop.
                    AdLinkDialog()
                        .showDialog(
                            requireContext(), requireActivity(),
                            saveEvents, item.featuredPlacement
                        )
                } else if (item.visible) {
                    findNavController(this).navigate(
                        HomeMovieFragmentDirections.actionToMovieCategory(item.toJson())
                    )
                }
            },
            changeHandler = ChangeHandler { item ->
                item.placement?.let { placement ->
                    try {
                        // Records a VIEW event for a placement when its item changes in the list.
                        // Failures are only logged, so a failed event does not interrupt list
                        // updates.
                        RowBuilder.findOrCreateSaveEvent(requireContext(), placement, EventType.VIEW.type, saveEvents)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }
        )
    }

    /**
     * The layout manager and adapter are reassigned on every call, so switching category needs
     * only a new list and a call to this method.
     */
    private fun setMovies(list: List<HomeData>) {
        adapter.submitList(list)
        if (currentCategory == "All") {
            // The All view is a vertical stack of rows, while a single category uses a grid.
            movieRV.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            movieRV.itemAnimator = DefaultItemAnimator()
        } else {
            // The column count comes from resources, so it can vary by screen configuration.
            val count =
                resources.getInteger(R.integer.series_and_movies_span_count)
            val gridLayoutManager =
                GridLayoutManager(requireContext(), count, GridLayoutManager.VERTICAL, false)
            // The lookup reads the same list passed to submitList, so positions line up only while
            // the adapter shows that list.
            gridLayoutManager.spanSizeLookup = ListSpanSizeLookup(list, gridLayoutManager)
            movieRV.layoutManager = gridLayoutManager
        }
        movieRV.adapter = adapter
    }

    /**
     * Chooses between three row builders: plain category rows when there are no campaigns, home
     * rows with "all" banner placements for the All view, and per-category rows with that
     * category's placements otherwise.
     */
    private fun buildHomeItems(list: List<MovieDataSource>) {
        val shownSources =
            list.filter { movie -> currentCategory == "All" || movie.movieCategory.name == this.currentCategory }
        // Used only by the per-category branch, where continueWatch is always empty, so there it
        // stays the filtered movie list.
        var movieDetailsList = movieHelper.filterMovies(
            Cache.movies,
            currentCategory,
            Cache.movieCurrentPackage,
            Cache.firstYear,
            Cache.lastYear,
            Cache.movieFirstRate,
            Cache.movieLastRate
        ).toMovieDetailsList()
        val continueWatch: List<MovieDetails> =
            if (this.currentCategory == "All") loadContinueWatch() else emptyList()
        if (continueWatch.isNotEmpty()) {
            movieDetailsList = continueWatch
        }
        this.list = if (Cache.campaigns.isNullOrEmpty()) {
            RowBuilder.buildMovieCategoryRows(shownSources)
        } else if (currentCategory == "All") {
            val rows = RowBuilder.buildMovieHomeRows(
                shownSources,
                getPlacements(
                    CampaignType.MOVIE, AdType.BANNER, "all",
                    Cache.campaigns
                ), 5
            ).toMutableList()
            // Drops the first built row, which needs the builder to return at least one row. The
            // continue-watching row, if any, then takes the top position.
            rows.removeAt(0)
            if (continueWatch.isNotEmpty()) {
                rows.add(0, HomeData(enabled = true, sections = continueWatch))
            }
            rows
        } else {
            // Builds rows from single movies rather than from category sources, mixed with banners
            // placed for this category's id.
            val rows = RowBuilder.buildMovieRowsWithPlacements(
                movieDetailsList,
                getPlacements(
                    CampaignType.MOVIE,
                    AdType.BANNER,
                    this.selectedCategory.movieCategory.id!!,
                    Cache.campaigns
                ),
                7
            ).toMutableList()
            rows.removeAt(0)
            rows
        }
    }

    /**
     * Uses the cached image when present. Otherwise it sends a request only if the remote version
     * check enables it, and the image is bound later through onIndex.
     */
    private fun fetchFrondImage() {
        if (Cache.moviesFrondImage != null) {
            bindFrondImage()
            return
        }
        if (Cache.checkVersion?.requests?.isGetFrondImage == true) {
            try {
                // The body holds the app version, OS name, stored country, the "movie" type and
                // the user id. A missing stored address throws at the !! and is only logged, so
                // the header stays unbound.
                val body = Gson().toJson(
                    FrondImageRequest(
                        DeviceInfo.getAppVersionName(
                            requireContext(),
                            requireContext().packageName
                        ),
                        DeviceInfo.getOsName(),
                        LocationAddressStore.getAddress(requireContext())!!.country,
                        "movie",
                        DeviceInfo.getUserId()
                    )
                )
                ApiRequestTask(
                    this, this, this,
                    401, body
                ).execute(RemoteConfigKey.FROND_IMAGE.toString())
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    private fun bindFrondImage() {
        val frondImage = Cache.moviesFrondImage
        frondImage.toFrondImageItem().run {
            titleTV.text = title
            contentTV.text = content
            // Glide is given the application context, so the load follows the application
            // lifecycle rather than this fragment's; every result is cached on disk.
            Glide.with(requireContext().applicationContext)
                .asBitmap().load(link)
                .apply(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.loading_animation)
                        .error(R.drawable.ic_broken_image)
                ).into(posterIV)
        }
    }

    /**
     * A movie counts as started when its id is a key in the "movie_continue_watch" preferences;
     * the stored values are ignored.
     */
    private fun loadContinueWatch(): List<MovieDetails> {
        val all =
            requireContext().getSharedPreferences("movie_continue_watch", Context.MODE_PRIVATE).all
        // Nothing saved means an empty list, so buildHomeItems adds no continue-watching row.
        if (all.isEmpty()) {
            return emptyList()
        }
        val list = mutableListOf<Movie>()
        // The result follows the order of Cache.movies, not the order in which entries were saved;
        // keys with no matching cached movie are skipped.
        for (movie in Cache.movies) {
            if (all.containsKey(movie.id)) {
                list.add(movie)
            }
        }
        return list.toMovieDetailsList()
    }

    /**
     * Second step of the front-image chain: the label of the received value is handed to
     * CacheLoadTask under the same request code.
     */
    override fun onChannelSelected(requestCode: Int, value: ValueLabel?) {
        if (requestCode == 401) {
            CacheLoadTask(this, 401)
                .execute(value?.label)
        }
    }

    /**
     * Final step of the chain: the cache now holds the image, so it can be bound.
     */
    override fun onIndex(requestCode: Int) {
        if (requestCode == 401) {
            bindFrondImage()
        }
    }

    override fun onError(e: Exception, requestCode: Int) {
    }

    /**
     * Opens PiningActivity with the host as the "value" extra and finishes the host activity.
     */
    override fun onNamedPosition(host: String, position: Int) {
        startActivity(Intent(requireContext(), PiningActivity::class.java).apply {
            putExtra("value", host)
        })
        requireActivity().finish()
    }

    /**
     * Picks each row's layout from which HomeData field is set.
     */
    private class MovieAdapter(
        clickHandler: ClickHandler<HomeData>,
        changeHandler: ChangeHandler<HomeData>
    ) :
        BaseItemAdapter<HomeData>(clickHandler, changeHandler) {

        override fun createViewHolder(itemView: View, viewType: Int): RecyclerView.ViewHolder {
            return ViewHolderFactory.createViewHolder(itemView, viewType)
        }

        /**
         * sections is checked first, then placements, then section. An item with none of these
         * throws, so every row built for this adapter must set one of them.
         */
        override fun getLayoutType(position: Int, item: HomeData): Int {
            return if (item.sections != null) {
                R.layout.list_item_movies_category_new
            } else {
                if (item.placements != null) R.layout.list_item_banner
                else if (item.section != null) R.layout.list_item_movies_specific_category
                else throw IllegalArgumentException("Layout not found")
            }
        }
    }

    /**
     * Lets single-movie items share a grid row, while every other item spans the full width; for
     * example, with a span count of 3, a section item takes one column and a banner takes all
     * three.
     */
    private class ListSpanSizeLookup(
        private val list: List<HomeData>,
        private val gridLayoutManager: GridLayoutManager
    ) :
        SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            return if (list[position].section != null) 1
            else gridLayoutManager.spanCount
        }
    }
}
