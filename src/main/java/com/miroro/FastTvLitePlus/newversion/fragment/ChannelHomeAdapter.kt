/*
 * Maps each HomeData item on the channel home list to a row layout and builds its view holder
 * through ViewHolderFactory, while the click and change handlers go straight to BaseItemAdapter.
 */
package com.miroro.FastTvLitePlus.newversion.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miroro.FastTvLitePlus.R
import com.miroro.FastTvLitePlus.newversion.adapter.BaseItemAdapter
import com.miroro.FastTvLitePlus.newversion.adapter.ViewHolderFactory
import com.miroro.FastTvLitePlus.newversion.model.HomeData

class ChannelHomeAdapter internal constructor(clickHandler: BaseItemAdapter.ClickHandler<HomeData>, changeHandler: BaseItemAdapter.ChangeHandler<HomeData>) : BaseItemAdapter<HomeData>(clickHandler, changeHandler) {
    override fun createViewHolder(itemView: View, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolderFactory.createViewHolder(itemView, viewType)
    }

    /**
     * The first match wins. An item with both a channel and placements gets the channel cell,
     * placements with autoPlay get a slider, and an item lacking a channel, placements and a title
     * throws.
     */
    override fun getLayoutType(position: Int, item: HomeData): Int {
        return when {
            item.channel != null -> R.layout.list_item_channel_new
            item.placements != null && item.autoPlay -> R.layout.list_item_slider
            item.placements != null -> R.layout.list_item_banner
            item.title != null -> R.layout.list_item_channel_view_all_new
            else -> throw IllegalArgumentException("Layout not found")
        }
    }
}
