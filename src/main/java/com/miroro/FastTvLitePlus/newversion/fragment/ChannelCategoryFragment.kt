package com.miroro.FastTvLitePlus.newversion.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.miroro.FastTvLitePlus.R
import com.miroro.FastTvLitePlus.cache.Cache
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener
import com.miroro.FastTvLitePlus.filter.ChannelHelper
import com.miroro.FastTvLitePlus.model.ValueLabel
import com.miroro.FastTvLitePlus.network.ApiRequestTask
import com.miroro.FastTvLitePlus.newversion.adapter.BaseItemAdapter
import com.miroro.FastTvLitePlus.newversion.campaign.getPlacements
import com.miroro.FastTvLitePlus.newversion.campaign.selectByCampaignType
import com.miroro.FastTvLitePlus.newversion.campaign.sendSaveEvents
import com.miroro.FastTvLitePlus.newversion.campaign.AdType
import com.miroro.FastTvLitePlus.newversion.campaign.CampaignType
import com.miroro.FastTvLitePlus.newversion.campaign.EventType
import com.miroro.FastTvLitePlus.newversion.campaign.RowBuilder
import com.miroro.FastTvLitePlus.newversion.model.HomeData
import com.miroro.FastTvLitePlus.newversion.model.SaveEvent
import com.miroro.FastTvLitePlus.newversion.model.toChannel
import com.miroro.FastTvLitePlus.newversion.model.toChannelNewList
import com.miroro.FastTvLitePlus.players.ChannelPlayerActivity
import com.miroro.FastTvLitePlus.util.AdLinkDialog

/**
 * One channel category's page (arguments channel_category and channel_category_id): all its
 * channels in the current package, with the category's banner placements every 10 cells when
 * campaigns are cached. Ad events gathered here are flushed in onStop, as on the home page.
 */
class ChannelCategoryFragment : Fragment(), ChannelSelectListener, NamedPositionListener, ApiRequestTask.Callback {
    private val saveEvents: MutableList<SaveEvent> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        val context = context ?: return null
        val view = inflater.inflate(R.layout.fragment_channel_category, container, false)
        val args = ChannelCategoryFragmentArgs.fromBundle(requireArguments())
        val helper = ChannelHelper()
        val categoryButton = view.findViewById<MaterialButton>(R.id.material_text_button_category)
        categoryButton.text = args.channelCategory
        categoryButton.setOnClickListener { showCategoryDialog(helper) }
        val channels = helper.filterChannels(Cache.channels, args.channelCategory, Cache.channelCurrentPackage)
        val list: List<HomeData> = if (Cache.campaigns.isNullOrEmpty()) {
            RowBuilder.buildChannelRows(channels.toChannelNewList())
        } else {
            val campaigns = selectByCampaignType(Cache.campaigns, args.channelCategoryId, CampaignType.CHANNEL)
            val placements = getPlacements(CampaignType.CHANNEL, AdType.BANNER, args.channelCategoryId, campaigns)
            RowBuilder.buildChannelRowsWithPlacements(channels.toChannelNewList(), placements, 10)
        }
        val layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.channel_span_count))
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (list[position].channel != null) 1 else layoutManager.spanCount
        }
        val clickHandler = BaseItemAdapter.ClickHandler<HomeData> {
            val channel = it.featuredChannel
            val ad = it.featuredPlacement
            if (channel != null) {
                val opened = channel.toChannel()
                val intent = Intent(context, ChannelPlayerActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("channel", opened)
                intent.putExtra("channel_id", opened.id)
                intent.putExtra("channel_list", helper.buildDataSource(channels, listOf(args.channelCategory))[0])
                startActivity(intent)
            } else if (ad != null && ad.link.isNotBlank()) {
                AdLinkDialog().showDialog(context, requireActivity(), saveEvents, ad)
            }
        }
        val changeHandler = BaseItemAdapter.ChangeHandler<HomeData> {
            val placement = it.placement
            if (placement != null) {
                RowBuilder.findOrCreateSaveEvent(context, placement, EventType.VIEW.type, saveEvents)
            }
        }
        val adapter = ChannelHomeAdapter(clickHandler, changeHandler)
        adapter.submitList(list)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_channel)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return view
    }

    /**
     * Another category is opened by the home page: the pick goes back to it as navInfo
     * (categoryName, categoryId) on its saved state, and this page is popped.
     */
    private fun showCategoryDialog(helper: ChannelHelper) {
        val sources = helper.buildDataSource(Cache.channels, Cache.channelsCategory)
        val names = sources.map { it.category }.toTypedArray()
        MaterialAlertDialogBuilder(requireContext(), R.style.CustomAlert).setTitle("Category")
            .setItems(names) { dialog: DialogInterface, which: Int ->
                val navController = findNavController(this)
                val result = Bundle()
                result.putString("categoryName", sources[which].category)
                result.putString("categoryId", sources[which].categoryId)
                navController.previousBackStackEntry?.savedStateHandle?.set("navInfo", result)
                dialog.dismiss()
                navController.popBackStack()
            }.show()
    }

    override fun onStart() {
        super.onStart()
        isStopped = false
    }

    override fun onStop() {
        super.onStop()
        isStopped = true
        sendSaveEvents(saveEvents, this, this, this)
    }

    override fun onNamedPosition(name: String?, position: Int) {}
    override fun onChannelSelected(position: Int, valueLabel: ValueLabel?) {}
    override fun onError(e: Exception?, responseCode: Int) {}

    companion object {
        /** True while the page is stopped: its banners then send no view events. */
        var isStopped = false
            private set
    }
}
