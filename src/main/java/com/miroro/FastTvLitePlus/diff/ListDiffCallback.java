/*
 * Supplies DiffUtil with the sizes of an old and a new list and compares entries by position using
 * equals(), so both identity and content checks depend on the element type's equals.
 */
package com.miroro.FastTvLitePlus.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class ListDiffCallback<T> extends DiffUtil.Callback {
    private List<T> oldItems;
    private List<T> newItems;

    public ListDiffCallback(List<T> oldItems, List<T> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    // Items and their contents are both compared with equals()
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Identical to areItemsTheSame, so an item that DiffUtil matches is never reported as
        // changed in place.
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Delegates to the default, so no partial-change payload is produced.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }

    @Override
    public int getNewListSize() {
        // A null list counts as empty. For example, a null old list against three new items
        // reports three insertions.
        return newItems != null ? newItems.size() : 0;
    }

    @Override
    public int getOldListSize() {
        return oldItems != null ? oldItems.size() : 0;
    }
}
