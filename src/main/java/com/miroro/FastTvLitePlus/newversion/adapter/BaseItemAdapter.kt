/*
 * Drives a RecyclerView from a diffed list whose items can each use their own layout.
 * getItemViewType asks the subclass for a layout id, and onCreateViewHolder inflates that id and
 * hands the view to createViewHolder. onBindViewHolder passes the item and the shared click and
 * change handlers to the holder's ItemBinder. Banner and slider holders are also told when they
 * enter or leave the window.
 */
package com.miroro.FastTvLitePlus.newversion.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BaseItemAdapter<T : Any>(
    clickListener: ClickHandler<T>,
    changeListener: ChangeHandler<T>
) : ListAdapter<T, RecyclerView.ViewHolder>(ItemDiffCallback<T>()) {
    private val clickHandler: ClickHandler<T> = clickListener
    private val changeHandler: ChangeHandler<T> = changeListener
abstract fun getLayoutType(position: Int, item: T): Int
    abstract fun createViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder
    /**
     * The value from getLayoutType is both the view type and the layout resource id, so items with
     * equal ids share recycled holders.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return getLayoutType(position, item)
    }

    /**
     * Every holder made by createViewHolder must implement ItemBinder, or this cast throws
     * ClassCastException at bind time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemBinder<T>).bind(getItem(position), clickHandler, changeHandler)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is the layout resource id to inflate.
        val inflatedView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return createViewHolder(inflatedView, viewType)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Only banner and slider holders are notified, and they must implement ViewAttachListener
        // for these casts to succeed; other holders are ignored.
        when (holder) {
            is ViewHolderFactory.BannerViewHolder -> (holder as ViewAttachListener).onDetached()
            is ViewHolderFactory.SliderViewHolder -> (holder as ViewAttachListener).onDetached()
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        when (holder) {
            is ViewHolderFactory.BannerViewHolder -> (holder as ViewAttachListener).onAttached()
            is ViewHolderFactory.SliderViewHolder -> (holder as ViewAttachListener).onAttached()
        }
    }


    /**
     * Items count as the same when their toString values match, and as unchanged when equals
     * holds. An item whose toString stays the same but whose equals differs is rebound in place
     * rather than removed and re-added.
     */
    class ItemDiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.toString() == newItem.toString()
    }

    interface ViewAttachListener {
        fun onAttached()
        fun onDetached()
    }

    interface ItemBinder<T> {
        fun bind(item: T, handler: ClickHandler<T>, changeHandler: ChangeHandler<T>)
    }


    /**
     * Wraps a lambda so binders can report a clicked item through handleClick; ChangeHandler below
     * does the same for changes.
     */
    class ClickHandler<T>(clickListener: (T) -> Unit) {
        private val callback: (T) -> Unit = clickListener
        fun handleClick(item: T) {
            callback(item)
        }
    }

    class ChangeHandler<T>(changeListener: (T) -> Unit) {
        private val callback: (T) -> Unit = changeListener
        fun handleChange(item: T) {
            callback(item)
        }
    }
}
