/*
 * Supplies the movie-category list with two row layouts, choosing one by which field of a HomeData
 * item is set, and hands view-holder creation to ViewHolderFactory. The click and change handlers
 * pass straight through to BaseItemAdapter.
 */
package com.miroro.FastTvLitePlus.newversion.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miroro.FastTvLitePlus.R
import com.miroro.FastTvLitePlus.newversion.adapter.BaseItemAdapter
import com.miroro.FastTvLitePlus.newversion.adapter.ViewHolderFactory
import com.miroro.FastTvLitePlus.newversion.model.HomeData

class MovieCategoryAdapter(
        onItemClick: BaseItemAdapter.ClickHandler<HomeData>,
        onItemChange: BaseItemAdapter.ChangeHandler<HomeData>
) : BaseItemAdapter<HomeData>(onItemClick, onItemChange) {
    override fun createViewHolder(view: View, itemType: Int): RecyclerView.ViewHolder {
        // The factory must return a holder for both layouts.
        return ViewHolderFactory.createViewHolder(view, itemType)
    }

    /**
     * Section takes priority when both section and placements are set, and an item with neither
     * throws, so every submitted item needs one of them.
     */
    override fun getLayoutType(position: Int, item: HomeData): Int {
        return if (item.section != null)
            R.layout.list_item_movies_specific_category
        else if (item.placements != null)
            R.layout.list_item_banner
        else
            throw  IllegalArgumentException("Layout not found")
    }
}
