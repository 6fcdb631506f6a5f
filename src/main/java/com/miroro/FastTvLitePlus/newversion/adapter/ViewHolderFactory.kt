/*
 * Turns RecyclerView view types, which are layout resource IDs, into view holders and binds each
 * one's data: channel logos, movie and series posters, category headers, a fading banner, an ad
 * slider and horizontal movie rows. An adapter calls createViewHolder with the layout ID, then
 * bind with the item plus a click handler and a change handler, and most holders wrap the tapped
 * entity in a new HomeData before passing it on. The slider and movie-category holders build
 * nested BaseItemAdapters that call back into createViewHolder, so their item layouts must be
 * mapped in the same when. Banner and slider holders start and stop auto-scrolling from attach and
 * detach callbacks, and they check the static stopped flags of the home and category fragments
 * plus BaseActivity's subscription and pre-roll flags. Movie and continue-watch holders read
 * watched positions from the movie_continue_watch preferences file.
 */
package com.miroro.FastTvLitePlus.newversion.adapter

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.bannerads.view.BannerView
import com.gateway.sliderads.view.SliderAdsView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.miroro.FastTvLitePlus.BaseActivity
import com.miroro.FastTvLitePlus.GlideApp
import com.miroro.FastTvLitePlus.R
import com.miroro.FastTvLitePlus.newversion.campaign.ChannelPageType
import com.miroro.FastTvLitePlus.newversion.campaign.PlacementPage
import com.miroro.FastTvLitePlus.newversion.fragment.ChannelCategoryFragment
import com.miroro.FastTvLitePlus.newversion.fragment.ChannelHomeFragment
import com.miroro.FastTvLitePlus.newversion.fragment.MovieCategoryFragment
import com.miroro.FastTvLitePlus.newversion.fragment.MovieHomeFragment
import com.miroro.FastTvLitePlus.newversion.fragment.SeriesHomeFragment
import com.miroro.FastTvLitePlus.newversion.model.HomeData
import com.miroro.FastTvLitePlus.newversion.model.MovieDetails
import com.miroro.FastTvLitePlus.newversion.model.Placement
import java.util.concurrent.TimeUnit
import timber.log.Timber

object ViewHolderFactory {
    /**
     * Shared by every image load in this object: all resources are cached on disk, the loading
     * animation shows while a request runs, and the broken-image drawable shows when it fails.
     */
    private val requestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.loading_animation)
        .error(R.drawable.ic_broken_image)

    /**
     * Loads url into view with the shared options through a Glide request manager for the given
     * context. Callers pass the application context, so the request follows the application's
     * lifecycle rather than an activity's.
     */
    private fun loadImage(context: Context, url: String, view: ImageView) {
        val requestManager: RequestManager = Glide.with(context)

        if (url.endsWith(".gif") || url.contains(".gif")) {
            requestManager.asGif()
        } else {
            requestManager.asBitmap()
        }

        requestManager.load(url)
            .apply(requestOptions)
            .into(view)
    }

    /**
     * Maps a view type, which is the item's layout resource ID, to its holder, and the itemView
     * must already be inflated from that layout. Any other ID throws IllegalArgumentException, so
     * a new layout needs a branch here before any adapter returns it from getLayoutType.
     */
    fun createViewHolder(
        itemView: View,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.list_item_channel_new -> {
                ChannelViewHolder(itemView)
            }

            R.layout.list_item_movie_new -> {
                MovieViewHolder(itemView)
            }

            R.layout.list_item_series_new -> {
                SeriesViewHolder(itemView)
            }

            R.layout.list_item_banner -> {
                BannerViewHolder(itemView)
            }

            R.layout.list_item_slider -> {
                SliderViewHolder(itemView)
            }

            R.layout.list_item_slider_ads -> {
                // Slider pages use this layout. ImageViewHolder casts the root view to ImageView,
                // so the layout's root must be one.
                ImageViewHolder(itemView)
            }

            R.layout.list_item_channel_view_all_new -> {
                ChannelCategoryViewHolder(itemView)
            }

            R.layout.list_item_movies_category_new -> {
                MovieCategoryViewHolder(itemView)
            }

            R.layout.list_item_movies_specific_category -> {
                // This layout binds a movie taken from HomeData.section, with a continue-watch
                // bar, not a bare MovieDetails.
                ContinueWatchViewHolder(itemView)
            }

            else -> {
                throw IllegalArgumentException("No such view holder found")
            }
        }
    }

    /**
     * Binds a fading banner of placement logos, reports the placement shown at each fade-in to the
     * change handler while its page is running, and pauses or resumes scrolling from the attach
     * callbacks.
     */
    class BannerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), BaseItemAdapter.ItemBinder<HomeData>,
        BaseItemAdapter.ViewAttachListener {

        companion object {
            /**
             * These three values go to configureTimings in the order delay, duration, interval.
             */
            private const val INTERVAL = 4000L
            private const val DELAY = 300L
            private const val DURATION = 300L
        }

        var bannerView: BannerView = itemView.findViewById(R.id.banner_view)
            private set
        /**
         * Set by onAttached and cleared by onDetached. The delayed restart posted by onDetached
         * reads it again when it runs, so an onAttached in between cancels that restart.
         */
        private var paused = false

        override fun bind(
            item: HomeData,
            clickListener: BaseItemAdapter.ClickHandler<HomeData>,
            changeListener: BaseItemAdapter.ChangeHandler<HomeData>
        ) {
            // With a null placement list nothing is touched, and the banner keeps what the
            // previous bind gave it.
            val placements = item.placements
            if (placements != null) {

                // Hidden with an empty list and shown again otherwise. Even with an empty list, the
                // images, timings and listeners below are still configured.
                if (placements.isEmpty()) {
                    bannerView.visibility = View.GONE
                } else {
                    bannerView.visibility = View.VISIBLE
                }
                // The click and fade-in listeners index placements with the banner's own position,
                // so each image's position must match its placement's position in this list.
                bannerView.setImagesUrl(Placement.toLogoList(placements))
                bannerView.configureTimings(DELAY, DURATION, INTERVAL)
                bannerView.setOnBannerClickListener {
                    // The tapped placement reaches the handler as HomeData.featuredPlacement.
                    clickListener.handleClick(HomeData(featuredPlacement = placements[it]))
                }
                bannerView.setOnFadeInListener {
                    // When the adapter position is not positive or there are no placements, auto-scroll stops on
                    // every fade-in.
                    if (adapterPosition > 0 && placements.isNotEmpty()) {
                        // For each listed page, a stopped fragment halts auto-scroll only for
                        // users who are not subscribed while pre-roll is on, and otherwise nothing
                        // is reported. A running fragment gets the placement at the fade-in index
                        // as HomeData.placement. Pages not listed are ignored and scrolling goes
                        // on.
                        when (item.imageConfig) {
                            PlacementPage.CHANNEL_HOME -> {
                                if (ChannelHomeFragment.isStopped) {
                                    if (!BaseActivity.isSubscribed && BaseActivity.isPreRoll) {
                                        bannerView.stopAutoScroll()
                                    }
                                } else {
                                    changeListener.handleChange(HomeData(placement = placements[it]))
                                }
                            }

                            PlacementPage.SERIES_HOME -> {
                                if (SeriesHomeFragment.getStopped()) {
                                    if (!BaseActivity.isSubscribed && BaseActivity.isPreRoll) {
                                        bannerView.stopAutoScroll()
                                    }
                                } else {
                                    changeListener.handleChange(HomeData(placement = placements[it]))
                                }
                            }

                            PlacementPage.MOVIE_CATEGORY -> {
                                if (MovieCategoryFragment.isStopped()) {
                                    if (!BaseActivity.isSubscribed && BaseActivity.isPreRoll) {
                                        bannerView.stopAutoScroll()
                                    }
                                } else {
                                    changeListener.handleChange(HomeData(placement = placements[it]))
                                }
                            }

                            PlacementPage.MOVIE_HOME -> {
                                if (MovieHomeFragment.isStopped) {
                                    if (!BaseActivity.isSubscribed && BaseActivity.isPreRoll) {
                                        bannerView.stopAutoScroll()
                                    }
                                } else {
                                    changeListener.handleChange(HomeData(placement = placements[it]))
                                }
                            }

                            PlacementPage.CHANNEL_CATEGORY -> {
                                if (ChannelCategoryFragment.isStopped) {
                                    if (!BaseActivity.isSubscribed && BaseActivity.isPreRoll) {
                                        bannerView.stopAutoScroll()
                                    }
                                } else {
                                    changeListener.handleChange(HomeData(placement = placements[it]))
                                }
                            }

                            else -> {

                            }
                        }
                    } else {
                        bannerView.stopAutoScroll()
                    }
                }
            }

        }

        /**
         * Marks the banner paused and stops scrolling. This also makes any restart still pending
         * from onDetached do nothing.
         */
        override fun onAttached() {
            paused = true
            bannerView.stopAutoScroll()
        }

        /**
         * Stops scrolling now and posts a restart for 1000 ms later on the calling thread's
         * looper, or on the main looper when the thread has none. Example: onDetached followed 500
         * ms later by onAttached leaves paused true, so the posted restart skips.
         */
        override fun onDetached() {
            paused = false
            if (!paused) {
                bannerView.stopAutoScroll()
                // Restart after a second unless the banner was paused again meanwhile
                Handler(Looper.myLooper() ?: Looper.getMainLooper()).postDelayed({
                    if (!paused) {
                        bannerView.stopAutoScroll()
                        bannerView.startAutoScroll()
                    }
                }, 1000L)
            }
        }
    }

    /**
     * Binds a horizontal ad slider whose pages are placement images. Each slide change is
     * forwarded as a placement while the channel page is running.
     */
    class SliderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), BaseItemAdapter.ItemBinder<HomeData>,
        BaseItemAdapter.ViewAttachListener {

        private val sliderAdsView: SliderAdsView = itemView.findViewById(R.id.slider_ads_view)


        override fun bind(
            item: HomeData,
            clickListener: BaseItemAdapter.ClickHandler<HomeData>,
            changeListener: BaseItemAdapter.ChangeHandler<HomeData>
        ) {
            val placements = item.placements
            if (placements != null) {
                // mode lives in the companion object and is shared by every SliderViewHolder. The
                // change listener of any slider therefore reads the settings stored by the most
                // recent bind, not necessarily its own.
                mode = item.settings
                // Each bind builds a new adapter. Every placement uses list_item_slider_ads, which
                // the factory turns into an ImageViewHolder. Clicks are wrapped as a featured
                // placement, and change events from the pages are ignored.
                val adapter = object : BaseItemAdapter<Placement>(
                    BaseItemAdapter.ClickHandler { placement ->
                        clickListener.handleClick(
                            HomeData(featuredPlacement = placement)
                        )
                    },
                    BaseItemAdapter.ChangeHandler {  }
                ) {
                    public override fun getLayoutType(
                        itemPosition: Int,
                        item: Placement
                    ): Int {
                        return R.layout.list_item_slider_ads
                    }

                    public override fun createViewHolder(
                        itemView: View,
                        viewType: Int
                    ): RecyclerView.ViewHolder {
                        return ViewHolderFactory.createViewHolder(itemView, viewType)
                    }
                }
                adapter.submitList(placements)
                sliderAdsView.setAdapter(adapter)
                // position indexes the placements captured by this bind. adapterPosition is -1
                // once the holder no longer has a position, so those callbacks are dropped. The
                // stopped and subscription checks follow BannerViewHolder's, but only for the two
                // channel page types.
                sliderAdsView.setOnChangeListener { position ->
                    if (adapterPosition >= 0) {
                        when (mode) {
                            ChannelPageType.CHANNEL_HOME -> {
                                if (ChannelHomeFragment.isStopped) {
                                    if (!BaseActivity.isSubscribed && BaseActivity.isPreRoll) {
                                        sliderAdsView.stopAutoSlide()
                                    }
                                } else {
                                    changeListener.handleChange(HomeData(placement = placements[position]))
                                }
                            }

                            ChannelPageType.CHANNEL_CATEGORY -> {
                                if (ChannelCategoryFragment.isStopped) {
                                    if (!BaseActivity.isSubscribed && BaseActivity.isPreRoll) {
                                        sliderAdsView.stopAutoSlide()
                                    }
                                } else {
                                    changeListener.handleChange(HomeData(placement = placements[position]))
                                }
                            }

                            else -> {

                            }
                        }
                    }

                }
            }
        }

        /**
         * The pairing matches BannerViewHolder: attach stops and detach restarts. Here there is no
         * delay or paused flag, so the restart happens at once.
         */
        override fun onAttached() {
            sliderAdsView.stopAutoSlide()
        }

        override fun onDetached() {
            sliderAdsView.startAutoSlide()
        }

        companion object {

            private var mode: ChannelPageType? = null
        }
    }

    /**
     * Shows one slider page: the placement logo loads into the root ImageView, and a click passes
     * the placement itself, not wrapped in HomeData.
     */
    class ImageViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), BaseItemAdapter.ItemBinder<Placement> {

        override fun bind(
            item: Placement,
            clickListener: BaseItemAdapter.ClickHandler<Placement>,
            changeListener: BaseItemAdapter.ChangeHandler<Placement>
        ) {
            // Throws ClassCastException if the layout root is not an ImageView.
            val imageView = itemView as ImageView

            // Any logo URL containing .gif anywhere is decoded as an animated GIF, and the
            // endsWith test adds nothing beyond contains. Example: a.gif?x=1 and b.gifv both take
            // this branch. Both branches load through the application context with the shared
            // options.
            if (item.logo.endsWith(".gif") || item.logo.contains(".gif")) {
                GlideApp.with(imageView.context.applicationContext)
                    .asGif()
                    .load(item.logo)
                    .apply(requestOptions)
                    .into(imageView)
            } else {
                GlideApp.with(imageView.context.applicationContext)
                    .asBitmap()
                    .load(item.logo)
                    .apply(requestOptions)
                    .into(imageView)
            }

            itemView.setOnClickListener { clickListener.handleClick(item) }
        }

    }

    /**
     * Shows a channel logo, and only the logo image is clickable. A null channel leaves the
     * recycled view with its previous logo and listener.
     */
    class ChannelViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), BaseItemAdapter.ItemBinder<HomeData> {
        override fun bind(
            item: HomeData,
            clickListener: BaseItemAdapter.ClickHandler<HomeData>,
            changeListener: BaseItemAdapter.ChangeHandler<HomeData>
        ) {
            val channel = item.channel
            if (channel != null) {
                val iv = itemView.findViewById<ImageView>(R.id.image_view_channel_logo)
                loadImage(iv.context.applicationContext, channel.logo, iv)
                iv.setOnClickListener {
                    clickListener.handleClick(HomeData(featuredChannel = channel))
                }
            }
        }
    }

    class ChannelCategoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), BaseItemAdapter.ItemBinder<HomeData> {
        override fun bind(
            item: HomeData,
            clickListener: BaseItemAdapter.ClickHandler<HomeData>,
            changeListener: BaseItemAdapter.ChangeHandler<HomeData>
        ) {

            val title = itemView.findViewById<TextView>(R.id.text_view_channel_category)
            val note = itemView.findViewById<TextView>(R.id.view_all_text)
            title.text = item.title
            note.text = item.note
            itemView.setOnClickListener {
                // Only title and subtitle are forwarded, with visible set. note is displayed but
                // never passed on.
                clickListener.handleClick(HomeData(title = item.title, subtitle = item.subtitle, visible = true))
            }
        }
    }

    /**
     * Binds a MovieDetails poster, name and rating, with a continue-watch bar when a position is
     * stored under the movie's id.
     */
    class MovieViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), BaseItemAdapter.ItemBinder<MovieDetails> {
        override fun bind(
            item: MovieDetails,
            clickListener: BaseItemAdapter.ClickHandler<MovieDetails>,
            changeListener: BaseItemAdapter.ChangeHandler<MovieDetails>
        ) {

            val iv = itemView.findViewById<ImageView>(R.id.image_view_movie_poster)
            val name = itemView.findViewById<TextView>(R.id.text_view_movie_name)
            val rating = itemView.findViewById<TextView>(R.id.text_view_movie_rating)
            val linearProgressIndicator = itemView.findViewById<LinearProgressIndicator>(R.id.linear_progress_indicator_movie_continue_watch)

            try {
                // The preferences map a movie id to a watched position in milliseconds. The bar's
                // max is the duration as given, while progress is the stored value truncated to
                // whole minutes: 5,459,999 ms gives 90. With no stored key the bar is hidden.
                if (preferences.contains(item.id)) {
                    linearProgressIndicator.max = item.duration.toInt()
                    linearProgressIndicator.progress = TimeUnit.MILLISECONDS.toMinutes(preferences.getLong(item.id, 0L)).toInt()
                    linearProgressIndicator.visibility = View.VISIBLE
                } else {
                    linearProgressIndicator.visibility = View.GONE
                }
            } catch (e: Exception) {
                // A failure is logged and binding carries on, for example getLong throwing
                // ClassCastException on a key stored with another type. The bar then keeps
                // whatever visibility the last bind gave it.
                Timber.e(e)
            }


            loadImage(itemView.context.applicationContext, item.logo, iv)
            name.text = item.name
            rating.text = item.rating

            itemView.setOnClickListener {
                clickListener.handleClick(item)
            }
        }

        /**
         * Initialized in the constructor, before any bind, even though it is declared after bind.
         * ContinueWatchViewHolder opens the same file.
         */
        private val preferences: SharedPreferences = itemView.context.getSharedPreferences("movie_continue_watch", Context.MODE_PRIVATE)

    }

    /**
     * Uses the same layout and progress rule as MovieViewHolder, but reads the movie from
     * HomeData.section. When that is null the view stays as last bound.
     */
    class ContinueWatchViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), BaseItemAdapter.ItemBinder<HomeData> {

        val preferences: SharedPreferences = itemView.context.getSharedPreferences("movie_continue_watch", Context.MODE_PRIVATE)
        override fun bind(
            item: HomeData,
            clickListener: BaseItemAdapter.ClickHandler<HomeData>,
            changeListener: BaseItemAdapter.ChangeHandler<HomeData>
        ) {
            val section = item.section

            if (section != null) {
                val iv = itemView.findViewById<ImageView>(R.id.image_view_movie_poster)
                val name = itemView.findViewById<TextView>(R.id.text_view_movie_name)
                val rating = itemView.findViewById<TextView>(R.id.text_view_movie_rating)
                val linearProgressIndicator = itemView.findViewById<LinearProgressIndicator>(R.id.linear_progress_indicator_movie_continue_watch)
                try {
                    if (preferences.contains(section.id)) {
                        linearProgressIndicator.max = section.duration.toInt()
                        linearProgressIndicator.progress = TimeUnit.MILLISECONDS.toMinutes(preferences.getLong(section.id, 0L)).toInt()
                        linearProgressIndicator.visibility = View.VISIBLE
                    } else {
                        linearProgressIndicator.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }


                loadImage(itemView.context.applicationContext, section.logo, iv)
                name.text = section.name
                rating.text = section.rating

                itemView.setOnClickListener {
                    // A click is wrapped as HomeData.featuredSection.
                    clickListener.handleClick(HomeData(featuredSection = section))
                }
            }
        }
    }

    /**
     * Shows the series poster, name and rating from HomeData.tile. A null tile leaves the view
     * unchanged.
     */
    class SeriesViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), BaseItemAdapter.ItemBinder<HomeData> {
        override fun bind(
            item: HomeData,
            clickListener: BaseItemAdapter.ClickHandler<HomeData>,
            changeListener: BaseItemAdapter.ChangeHandler<HomeData>
        ) {
            val tile = item.tile
            if (tile != null) {
                val iv = itemView.findViewById<ImageView>(R.id.image_view_series_poster)
                val name = itemView.findViewById<TextView>(R.id.text_view_series_name)
                val rating = itemView.findViewById<TextView>(R.id.text_view_series_rating)

                loadImage(itemView.context.applicationContext, tile.logo, iv)
                name.text = tile.name
                rating.text = tile.rating

                itemView.setOnClickListener {
                    // A click is wrapped as HomeData.featuredTile.
                    clickListener.handleClick(HomeData(featuredTile = tile))
                }
            }
        }
    }

    /**
     * Binds a category title over a horizontal row of movie posters built from HomeData.sections.
     */
    class MovieCategoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), BaseItemAdapter.ItemBinder<HomeData> {

        /**
         * Created once per holder instance and set on the row's RecyclerView at every bind of that
         * holder.
         */
        private val recycledViewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()

        override fun bind(
            item: HomeData,
            clickListener: BaseItemAdapter.ClickHandler<HomeData>,
            changeListener: BaseItemAdapter.ChangeHandler<HomeData>
        ) {
            val frame = itemView.findViewById<FrameLayout>(R.id.frame_layout_view_all_movie)
            val category = itemView.findViewById<TextView>(R.id.text_view_movies_category)
            // enabled marks the continue-watching row. Its title is fixed, and its view-all click
            // asks for the All category with enabled set, instead of sending this item's title and
            // subtitle.
            if (item.enabled) {
                category.text = "Continue Watching"
                frame.setOnClickListener {
                    clickListener.handleClick(HomeData(title = "All", subtitle = "All", visible = true, enabled = true))
                }
            } else {
                category.text = item.title
                frame.setOnClickListener {
                    clickListener.handleClick(HomeData(title = item.title, subtitle = item.subtitle, visible = true))
                }
            }


            // Every movie uses list_item_movie_new, so the factory gives each one a
            // MovieViewHolder. A tapped movie comes back to the outer handler as
            // HomeData.featuredSection.
            val adapter = object : BaseItemAdapter<MovieDetails>(
                BaseItemAdapter.ClickHandler {
                    clickListener.handleClick(HomeData(featuredSection = it))
                },
                BaseItemAdapter.ChangeHandler { }
            ) {
                public override fun getLayoutType(
                    itemPosition: Int,
                    item: MovieDetails
                ): Int {
                    return R.layout.list_item_movie_new
                }

                public override fun createViewHolder(
                    itemView: View,
                    viewType: Int
                ): RecyclerView.ViewHolder {
                    return ViewHolderFactory.createViewHolder(itemView, viewType)
                }
            }
            // toList() is applied to the sections before submission, and a null sections list passes
            // null.
            adapter.submitList(item.sections?.toList())
            // The layout manager, adapter and item animator are all created anew on every bind.
            // The row lays out left to right, with no reversal.
            itemView.findViewById<RecyclerView>(R.id.recycler_view_movie_category).apply {
                layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                this.adapter = adapter
                itemAnimator = DefaultItemAnimator()
                setRecycledViewPool(recycledViewPool)
            }
        }
    }
}
