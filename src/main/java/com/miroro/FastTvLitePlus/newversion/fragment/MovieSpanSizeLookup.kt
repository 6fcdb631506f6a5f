package com.miroro.FastTvLitePlus.newversion.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.miroro.FastTvLitePlus.newversion.model.HomeData

class MovieSpanSizeLookup(
    private val list: List<HomeData>,
    private val manager: GridLayoutManager
) :
    GridLayoutManager.SpanSizeLookup() {
    /**
     * Section rows take one span, and every other row takes manager.spanCount. The list must be the
     * adapter's list.
     */
    override fun getSpanSize(position: Int): Int {
        return if (list[position].section != null) 1 else manager.spanCount
    }
}
