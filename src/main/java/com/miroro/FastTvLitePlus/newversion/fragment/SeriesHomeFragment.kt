/*
 * Shows the series home screen as a grid. Series are loaded from the shared Cache, turned into
 * rows (with banner placements mixed in when campaigns are cached), and laid out so single tiles
 * share a line while other rows span the full width. The header "frond image" is bound straight
 * from Cache.seriesFrondImage or requested with request code 402, and onIndex with that code binds
 * it. View events for placements are collected in saveEvents and sent each time the fragment
 * stops.
 */
package com.miroro.FastTvLitePlus.newversion.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.miroro.FastTvLitePlus.FilterActivity
import com.miroro.FastTvLitePlus.PiningActivity
import com.miroro.FastTvLitePlus.R
import com.miroro.FastTvLitePlus.SeriesActivity
import com.miroro.FastTvLitePlus.cache.Cache
import com.miroro.FastTvLitePlus.config.RemoteConfigKey
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener
import com.miroro.FastTvLitePlus.dialog.IntValueListener
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener
import com.miroro.FastTvLitePlus.filter.SeriesLoader
import com.miroro.FastTvLitePlus.model.FrondImageRequest
import com.miroro.FastTvLitePlus.model.ValueLabel
import com.miroro.FastTvLitePlus.network.ApiRequestTask
import com.miroro.FastTvLitePlus.network.CacheLoadTask
import com.miroro.FastTvLitePlus.newversion.adapter.BaseItemAdapter
import com.miroro.FastTvLitePlus.newversion.adapter.BaseItemAdapter.ChangeHandler
import com.miroro.FastTvLitePlus.newversion.adapter.BaseItemAdapter.ClickHandler
import com.miroro.FastTvLitePlus.newversion.adapter.ViewHolderFactory
import com.miroro.FastTvLitePlus.newversion.campaign.AdType
import com.miroro.FastTvLitePlus.newversion.campaign.CampaignType
import com.miroro.FastTvLitePlus.newversion.campaign.EventType
import com.miroro.FastTvLitePlus.newversion.campaign.RowBuilder
import com.miroro.FastTvLitePlus.newversion.campaign.getPlacements
import com.miroro.FastTvLitePlus.newversion.campaign.sendSaveEvents
import com.miroro.FastTvLitePlus.newversion.model.HomeData
import com.miroro.FastTvLitePlus.newversion.model.SaveEvent
import com.miroro.FastTvLitePlus.newversion.model.toFrondImageItem
import com.miroro.FastTvLitePlus.newversion.model.toSeries
import com.miroro.FastTvLitePlus.newversion.model.toSeriesDetailsList
import com.miroro.FastTvLitePlus.util.AdLinkDialog
import com.miroro.FastTvLitePlus.util.DeviceInfo
import app.location.storage.LocationAddressStore
import timber.log.Timber

class SeriesHomeFragment : Fragment(), ChannelSelectListener, NamedPositionListener, ApiRequestTask.Callback, IntValueListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var componentButton: MaterialButton
    private lateinit var detailImageView: ImageView
    private lateinit var posterImageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var contentTextView: TextView
    /**
     * Filled by the change handler and by AdLinkDialog, then handed to sendSaveEvents in onStop.
     */
    private val saveEvents: MutableList<SaveEvent> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The lateinit views are assigned here because onViewCreated and bindFrondImage read them,
        // and the header can be bound as soon as onViewCreated runs.
        return inflater.inflate(R.layout.fragment_series_home, container, false).also { view ->
            recyclerView = view.findViewById(R.id.recycler_view_series)
            componentButton = view.findViewById(R.id.material_text_button_component)
            detailImageView = view.findViewById(R.id.image_view_frond_image_series_detail)
            posterImageView = view.findViewById(R.id.image_view_frond_image_series_poster)
            titleTextView = view.findViewById(R.id.text_view_frond_image_series_name)
            contentTextView = view.findViewById(R.id.text_view_frond_image_series_content)
            componentButton.setOnClickListener { openFilter(it) }
            detailImageView.setOnClickListener { openSeries(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        sStopped = false
    }

    override fun onStop() {
        super.onStop()
        // The stopped flag lives in the companion, so every instance shares it and the latest
        // onResume or onStop decides its value.
        sStopped = true
        // The fragment itself is passed for all three listener parameters, so any callbacks reach
        // the overrides below.
        sendSaveEvents(saveEvents, this, this, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Filters the cached series by the current package and the first and last rate held in
        // Cache.
        val items = SeriesLoader().load(
            Cache.series,
            Cache.seriesCurrentPackage,
            Cache.seriesFirstRate,
            Cache.seriesLastRate
        ).toSeriesDetailsList()

        // Without cached campaigns the rows carry no banners. Otherwise series banner placements
        // for the current package are merged in and the first built row is dropped.
        val rows = if (Cache.campaigns.isNullOrEmpty()) {
            RowBuilder.buildSeriesRows(items)
        } else {
            RowBuilder.buildSeriesRowsWithPlacements(
                items,
                getPlacements(CampaignType.SERIES, AdType.BANNER, Cache.seriesCurrentPackage, Cache.campaigns),
                7
            ).toMutableList().apply { removeAt(0) }
        }

        val layoutManager = GridLayoutManager(
            requireContext(),
            resources.getInteger(R.integer.series_and_movies_span_count),
            GridLayoutManager.VERTICAL, false
        )
        // The lookup reads the same rows list that the adapter gets, so span sizes line up with
        // adapter positions. If one list is replaced, the other must be replaced too.
        layoutManager.spanSizeLookup = SeriesSpanSizeLookup(rows, layoutManager)

        // A featured tile opens SeriesActivity for that series. A featured placement whose link is
        // empty or only whitespace does nothing. Any other placement opens AdLinkDialog, which can
        // add to saveEvents.
        val adapter = SeriesAdapter(ClickHandler {
            if (it.featuredTile != null) {
                val intent = Intent(requireContext(), SeriesActivity::class.java)
                intent.putExtra("series", it.featuredTile.toSeries())
                startActivity(intent)
            } else if (it.featuredPlacement != null) {
                if (it.featuredPlacement.link.trim().isBlank()) {
                    return@ClickHandler
                }

                AdLinkDialog().showDialog(
                    requireContext(), requireActivity(), saveEvents, it.featuredPlacement
                )
            }
        }, ChangeHandler {
            // Records a VIEW event for each placement row the adapter reports. Failures are only
            // logged, so one bad placement does not stop the list from binding.
            if (it.placement != null) {
                try {
                    RowBuilder.findOrCreateSaveEvent(
                        this.requireContext(),
                        it.placement,
                        EventType.VIEW.type,
                        this.saveEvents
                    )
                } catch (ex: Exception) {
                    Timber.e(ex)
                }
            }
        })

        adapter.submitList(rows)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        // Started after the grid is set up, so the list shows even if the header request fails or
        // is skipped.
        requestFrondImage()
    }

    /**
     * Errors are dropped, so a failed header request leaves the header views unbound.
     */
    override fun onError(e: Exception?, requestCode: Int) = Unit

    override fun onChannelSelected(requestCode: Int, valueLabel: ValueLabel?) {
        // Only request code 402 is handled. A null valueLabel sends a null label to CacheLoadTask.
        if (requestCode == 402) {
            CacheLoadTask(this, 402)
                .execute(valueLabel?.label)
        }
    }

    /**
     * The position is ignored. The name goes to PiningActivity, and the host activity is finished
     * so back navigation does not return here.
     */
    override fun onNamedPosition(name: String?, position: Int) {
        val intent = Intent(requireContext(), PiningActivity::class.java)
        intent.putExtra("value", name)
        startActivity(intent)
        requireActivity().finish()
    }

    /**
     * Finishing the host activity after the fade transition replaces this screen with the filter
     * screen instead of stacking it.
     */
    private fun openFilter(v: View) {
        startActivity(Intent(requireContext(), FilterActivity::class.java))
        requireActivity()
            .overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        requireActivity().finish()
    }

    private fun openSeries(v: View) {
        val intent = Intent(requireContext(), SeriesActivity::class.java)
        // The header tile opens whatever series is in Cache.headerSeries, not the series drawn in
        // the header views.
        intent.putExtra("series", Cache.headerSeries)
        startActivity(intent)
    }

    override fun onIndex(requestCode: Int) {
        if (requestCode == 402) {
            // bindFrondImage reads Cache.seriesFrondImage, so this path relies on that cache entry
            // being set by the time code 402 arrives here.
            bindFrondImage()
        }
    }

    private fun requestFrondImage() {
        // A cached header is bound at once and skips the network request.
        if (Cache.seriesFrondImage != null) {
            bindFrondImage()
        } else {
            // The request is made only when the cached version check enables frond-image requests.
            // Otherwise the header stays empty.
            if (Cache.checkVersion?.requests != null && Cache.checkVersion!!.requests.isGetFrondImage) {
                try {
                    // A null stored address makes the !! throw a NullPointerException. The catch
                    // below logs it, so no request is sent.
                    val frondImageRequest = FrondImageRequest(
                        DeviceInfo.getAppVersionName(requireContext(), requireContext().packageName),
                        DeviceInfo.getOsName(),
                        LocationAddressStore.getAddress(requireContext())!!.country,
                        "series",
                        DeviceInfo.getUserId()
                    )
                    // The request object is sent as JSON, with the FROND_IMAGE remote config key
                    // as the task argument.
                    val requestString = Gson().toJson(frondImageRequest)

                    ApiRequestTask(
                        this,
                        this,
                        this,
                        402,
                        requestString
                    )
                    .execute(RemoteConfigKey.FROND_IMAGE.toString())
                } catch (ex: Exception) {
                    Timber.e(ex)
                }
            }
        }
    }

    private fun bindFrondImage() {
        val seriesFrondImage = Cache.seriesFrondImage.toFrondImageItem()

        titleTextView.text = seriesFrondImage.title
        contentTextView.text = seriesFrondImage.content

        // Glide is given the application context, so the load is not tied to this fragment's
        // lifecycle. DiskCacheStrategy.ALL caches both the source and the decoded image for later
        // visits.
        Glide.with(requireContext().applicationContext)
            .asBitmap()
            .load(seriesFrondImage.link)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.loading_animation).error(R.drawable.ic_broken_image))
            .into(posterImageView)
    }

    private class SeriesSpanSizeLookup(
        private val items: List<HomeData>,
        private val manager: GridLayoutManager
    ) : GridLayoutManager.SpanSizeLookup() {
        /**
         * With a span count of 3, each series tile takes 1 span so three fit on a line, while a
         * banner row takes all 3 and fills the width.
         */
        override fun getSpanSize(position: Int): Int {
            return if (items[position].tile != null) {
                1
            } else {
                manager.spanCount
            }
        }
    }

    private class SeriesAdapter(
        clickHandler: ClickHandler<HomeData>,
        changeHandler: ChangeHandler<HomeData>
    ) : BaseItemAdapter<HomeData>(clickHandler, changeHandler) {
        override fun createViewHolder(itemView: View, viewType: Int): RecyclerView.ViewHolder {
            return ViewHolderFactory.createViewHolder(itemView, viewType)
        }

        /**
         * The layout resource id doubles as the view type that ViewHolderFactory gets. A row with
         * neither a tile nor placements makes this throw IllegalArgumentException.
         */
        override fun getLayoutType(position: Int, item: HomeData): Int {
            return when {
                item.tile != null -> R.layout.list_item_series_new
                item.placements != null -> R.layout.list_item_banner
                else -> throw IllegalArgumentException("Layout not found")
            }
        }
    }

    companion object {
        // true while the fragment is stopped
        private var sStopped: Boolean = false

        /**
         * Gives other code read-only access to the shared stopped flag.
         */
        fun getStopped() = sStopped
    }
}
