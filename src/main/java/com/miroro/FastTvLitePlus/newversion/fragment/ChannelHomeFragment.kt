/*
 * Builds the channel home screen by grouping cached channels into one data source per category. It
 * turns those sources into grid rows, adding campaign banner and carousel rows when campaigns are
 * cached, and shows them in a RecyclerView where channel cells take one span and other rows the
 * full width. Row clicks open the player, an ad link dialog or a category page, while the category
 * button and a bundle passed back through the saved state handle also lead to category pages.
 * Placement views collected in saveEvents are sent when the fragment stops, and the companion
 * isStopped flag follows start, resume and stop.
 */
package com.miroro.FastTvLitePlus.newversion.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.miroro.FastTvLitePlus.FilterActivity
import com.miroro.FastTvLitePlus.R
import com.miroro.FastTvLitePlus.cache.Cache
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener
import com.miroro.FastTvLitePlus.filter.ChannelHelper
import com.miroro.FastTvLitePlus.model.ChannelsDataSource
import com.miroro.FastTvLitePlus.model.ItemViewState
import com.miroro.FastTvLitePlus.model.ValueLabel
import com.miroro.FastTvLitePlus.network.ApiRequestTask
import com.miroro.FastTvLitePlus.newversion.adapter.BaseItemAdapter
import com.miroro.FastTvLitePlus.newversion.campaign.getPlacements
import com.miroro.FastTvLitePlus.newversion.campaign.selectByCampaignType
import com.miroro.FastTvLitePlus.newversion.campaign.sendSaveEvents
import com.miroro.FastTvLitePlus.newversion.campaign.AdType
import com.miroro.FastTvLitePlus.newversion.campaign.CampaignType
import com.miroro.FastTvLitePlus.newversion.campaign.ChannelPageType
import com.miroro.FastTvLitePlus.newversion.campaign.EventType
import com.miroro.FastTvLitePlus.newversion.campaign.RowBuilder
import com.miroro.FastTvLitePlus.newversion.model.HomeData
import com.miroro.FastTvLitePlus.newversion.model.SaveEvent
import com.miroro.FastTvLitePlus.newversion.model.toChannel
import com.miroro.FastTvLitePlus.players.ChannelPlayerActivity
import com.miroro.FastTvLitePlus.util.AdLinkDialog
import com.miroro.FastTvLitePlus.util.DialogFactory
import timber.log.Timber

class ChannelHomeFragment : Fragment(), ChannelSelectListener, NamedPositionListener, ApiRequestTask.Callback {
    private lateinit var channelRV: RecyclerView
    private lateinit var categoryMB: MaterialButton
    private lateinit var componentMB: MaterialButton
    private lateinit var list: List<HomeData>
    private lateinit var dataSources: List<ChannelsDataSource>
    private var selectedCategory: String? = "All"
    /**
     * View events gathered by the change handler and AdLinkDialog; the same list is handed to
     * sendSaveEvents in onStop.
     */
    private val saveEvents: MutableList<SaveEvent> = ArrayList()
    override fun onStop() {
        super.onStop()
        // The flag is raised before the pending events are sent.
        isStopped = true
        // This fragment is passed in all three listener and callback positions.
        sendSaveEvents(saveEvents, this, this, this)
    }

    /**
     * For each cached category, keeps only channels matching that category and the current
     * package; empty categories are skipped. The category id comes from the first channel, so a
     * category with three channels yields one source carrying channels[0].categoryId.
     */
    private fun loadDataSources(): List<ChannelsDataSource> {
        val dataSources: MutableList<ChannelsDataSource> = ArrayList()
        val channelHelper = ChannelHelper()
        for (category in Cache.channelsCategory) {
            val channels = channelHelper.filterChannels(Cache.channels, category, Cache.channelCurrentPackage)
            if (channels.size > 0) {
                dataSources.add(ChannelsDataSource(category, channels[0].categoryId, channels))
            }
        }
        return dataSources
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        // Without an attached context no view is built.
        val context = context ?: return null
        val view = inflater.inflate(R.layout.fragment_channel_home, container, false)
        // Must run before the rows and the category list below, which both read dataSources.
        dataSources = loadDataSources()
        channelRV = view.findViewById(R.id.recycler_view_channel)
        categoryMB = view.findViewById(R.id.material_text_button_category)
        componentMB = view.findViewById(R.id.material_text_button_component)
        // Watches the current back stack entry for a "navInfo" bundle carrying "categoryName" and
        // "categoryId".
        findNavController(this).currentBackStackEntry
                ?.savedStateHandle
                ?.getLiveData<Bundle>("navInfo")
                ?.observe(viewLifecycleOwner) { result: Bundle ->
                    val category = result.getString("categoryName")
                    // Navigates only when the bundle names a category other than "All" and other
                    // than selectedCategory.
                    if (category != "All" && category != selectedCategory) {
                        // Taken off once read, or the page would open again on every return here.
                        findNavController(this).currentBackStackEntry?.savedStateHandle?.remove<Bundle>("navInfo")
                        val action = HomeChannelFragmentDirections.actionToChannelCategory(category!!, result.getString("categoryId")!!)
                        findNavController(this).navigate(action)
                    }
                }
        // True when campaigns are null or empty, in which case only plain category rows are shown.
        if (Cache.campaigns?.isEmpty() != false) {
            list = RowBuilder.buildChannelCategoryRows(dataSources)
        } else {
            // Keeps channel-type campaigns for the "all" page; their banner placements are mixed
            // into the rows.
            val filteredCampaigns = selectByCampaignType(Cache.campaigns, "all", CampaignType.CHANNEL)
            val channelHomeRowList = RowBuilder.buildChannelHomeRows(dataSources, getPlacements(CampaignType.CHANNEL, AdType.BANNER, "all", filteredCampaigns), 10).toMutableList()
            // The first built row is dropped; the size check keeps removeAt(0) from failing on an
            // empty list.
            if (channelHomeRowList.isNotEmpty()) {
                channelHomeRowList.removeAt(0)
            }
            val carouselPlacements = getPlacements(CampaignType.CHANNEL, AdType.CAROUSAL_AD, "all", filteredCampaigns)
            // A carousel row with autoPlay is put at the top only when carousel placements exist.
            if (carouselPlacements.isNotEmpty()) {
                channelHomeRowList.add(0, HomeData(
                        placements = carouselPlacements,
                        settings = ChannelPageType.CHANNEL_HOME,
                        autoPlay = true))
            }
            list = channelHomeRowList
        }
        // Span count comes from resources, so it can differ per device configuration.
        val spanCount = resources.getInteger(R.integer.channel_span_count)
        val layoutManager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // Channel cells take a single span, every other row fills the whole width.
            override fun getSpanSize(i: Int): Int {
                // With a span count of 4, four channel cells share a line, while a header or
                // banner row takes all 4 spans.
                return if (list[i].channel != null) 1 else layoutManager.spanCount
            }
        })
        channelRV.setLayoutManager(layoutManager)
        channelRV.setItemAnimator(DefaultItemAnimator())
        channelRV.setHasFixedSize(true)
        // "All" sits at index 0, so dialog index which maps to dataSources[which - 1].
        val categories: MutableList<String> = dataSources.map { it.category }.toMutableList()
        categories.add(0, "All")
        categoryMB.setOnClickListener { view: View? -> showCategoryDialog(context, categories, this, view) }
        componentMB.setOnClickListener { view: View? -> openFilter(this, context, view) }
        // Checked in order: a featured channel opens the player, a featured placement opens its
        // link, and a visible row with a subtitle opens that category page.
        val clickHandler = BaseItemAdapter.ClickHandler<HomeData> {
            if (it.featuredChannel != null) {
                val channelHelper = ChannelHelper()
                val openedChannel = it.featuredChannel.toChannel()
                val category = openedChannel.category
                // Rebuilds the channel list of the opened channel's category so the player
                // receives it under "channel_list".
                val list = channelHelper.buildDataSource(channelHelper.filterChannels(Cache.channels, category, Cache.channelCurrentPackage), listOf(category))
                val intent = Intent(context, ChannelPlayerActivity::class.java)
                // Required for starting an activity from a non-activity context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("channel", openedChannel)
                intent.putExtra("channel_id", openedChannel.id)
                intent.putExtra("channel_list", list[0])
                startActivity(intent)
            } else if (it.featuredPlacement != null) {
                try {
                    // Only non-blank links open the dialog; any exception is logged instead of
                    // thrown.
                    if (it.featuredPlacement.link.trim().isNotBlank()) {
                        val openLink = AdLinkDialog()
                        openLink.showDialog(context, requireActivity(), this.saveEvents, it.featuredPlacement)
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            } else if (it.visible && it.subtitle != null) {
                val title = it.title
                if (title != null) {
                    // The row title is used as the category name and its subtitle as the category
                    // id.
                    val action = HomeChannelFragmentDirections.actionToChannelCategory(title, it.subtitle)
                    findNavController(this).navigate(action)
                }
            }
        }
        val changeHandler = BaseItemAdapter.ChangeHandler<HomeData> {
            val placement = it.placement
            if (placement != null) {
                try {
                    // Records a VIEW event for the row's placement into saveEvents; failures are
                    // only logged.
                    RowBuilder.findOrCreateSaveEvent(context, placement, EventType.VIEW.type, this.saveEvents)
                } catch (ex: Exception) {
                    Timber.e(ex)
                }
            }
        }
        val adapter = ChannelHomeAdapter(clickHandler, changeHandler)
        adapter.submitList(list)
        channelRV.setAdapter(adapter)
        showUserGuide()
        return view
    }

    private fun showCategoryDialog(context: Context, categories: List<String>, fragment: ChannelHomeFragment, view: View?) {
        // Calling setItems after setSingleChoiceItems replaces the click listener, so the radio
        // list, with its first item checked, sends taps to onCategorySelected.
        MaterialAlertDialogBuilder(context, R.style.CustomAlert).setTitle("Category").setSingleChoiceItems(categories.toTypedArray(), 0) { di: DialogInterface?, which: Int -> ignoreDialogClick(di, which) }
                .setItems(categories.toTypedArray()) { di: DialogInterface, which: Int -> onCategorySelected(fragment, di, which) }.show()
    }

    // Selection is handled by the item listener.
    private fun ignoreDialogClick(di: DialogInterface?, which: Int) {}

    private fun onCategorySelected(fragment: ChannelHomeFragment, dialogInterface: DialogInterface, which: Int) {
        // Index 0 is "All": nothing happens and the dialog stays open. For example, which = 2
        // opens dataSources[1].
        if (which != 0) {
            val category = fragment.dataSources[which - 1].category
            val action = HomeChannelFragmentDirections.actionToChannelCategory(category, fragment.dataSources[which - 1].categoryId)
            findNavController(fragment).navigate(action)
            dialogInterface.dismiss()
        }
    }

    private fun openFilter(fragment: ChannelHomeFragment, context: Context, view: View?) {
        fragment.startActivity(Intent(context, FilterActivity::class.java))
        // The fade animations apply to the transition into FilterActivity.
        fragment.requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Shows the guide only while the first-launch flag is false, defaulting to false when it is
     * absent.
     */
    private fun showUserGuide() {
        val context = context ?: return
        val sharedPreferences = context.getSharedPreferences(resources.getString(R.string.user_guide_file_name), Context.MODE_PRIVATE)
        if (!sharedPreferences.getBoolean(resources.getString(R.string.channel_first_lunch_key), false)) {
            val factory = DialogFactory(requireActivity())
            val categoryState = ItemViewState()
            categoryState.view = categoryMB
            categoryState.title = "Category"
            categoryState.subtitle = "You can specify a specific channel category"
            categoryState.right = R.color.colorSecondaryLight
            categoryState.left = R.color.colorSecondary
            categoryState.top = R.color.colorSecondaryLight
            val componentState = ItemViewState()
            componentState.view = componentMB
            componentState.title = "Channel, movie, series"
            componentState.subtitle = "Switch between channel, movie, series and filter for each of them"
            componentState.right = R.color.colorSecondaryLight
            componentState.left = R.color.colorSecondary
            componentState.top = R.color.colorSecondaryLight
            val navigationState = ItemViewState()
            // Requires the bottom navigation view to exist in the hosting activity's layout.
            navigationState.view = requireActivity().findViewById(R.id.bottom_navigation_channel)
            navigationState.title = "Home"
            navigationState.subtitle = "Switch between home, search, favorite and more"
            navigationState.right = R.color.colorSecondaryLight
            navigationState.left = R.color.colorSecondary
            navigationState.top = R.color.colorSecondaryLight
            val navigationDialog = factory.buildDialog(navigationState)
            val categoryDialog = factory.buildDialog(categoryState)
            val componentDialog = factory.buildDialog(componentState)
            // Shown in the order category, component, navigation, even though the navigation
            // dialog is built first.
            factory.showDialogs(categoryDialog, componentDialog, navigationDialog)
            val editor = sharedPreferences.edit()
            // The flag is set right after the dialogs are shown, so the guide appears once.
            editor.putBoolean(resources.getString(R.string.channel_first_lunch_key), true)
            editor.apply()
        }
    }

    override fun onNamedPosition(name: String?, position: Int) {}
    override fun onChannelSelected(position: Int, valueLabel: ValueLabel?) {}
    override fun onError(e: Exception?, responseCode: Int) {}
    override fun onResume() {
        super.onResume()
        // Cleared on both start and resume, so the flag is false whenever the fragment is visible.
        isStopped = false
    }

    override fun onStart() {
        super.onStart()
        isStopped = false
    }

    companion object {
        /**
         * Shared by all instances through the companion object; only this class can write it.
         */
        var isStopped = false
            private set
    }
}
