// Stand-in for drag-drop-swipe-recyclerview's DragDropSwipeAdapter
// (com.ernestoyaquello.dragdropswiperecyclerview, not served): the adapter of a
// DragDropSwipeRecyclerView over its own copy of the data set; it inflates the list's item layout,
// binds each item, starts a drag from the view the subclass names, and moves or removes items as they
// are dragged or swiped.
package com.ernestoyaquello.dragdropswiperecyclerview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class DragDropSwipeAdapter<T, VH extends DragDropSwipeAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    private List<T> dataSet;
    private DragDropSwipeRecyclerView list;

    public DragDropSwipeAdapter(List<? extends T> dataSet) {
        this.dataSet = new ArrayList<>(dataSet);
    }

    protected abstract VH getViewHolder(View itemView);

    protected abstract void onBindViewHolder(T item, VH viewHolder, int position);

    protected abstract View getViewToTouchToStartDraggingItem(T item, VH viewHolder, int position);

    public List<T> getDataSet() {
        return dataSet;
    }

    /** Replaces the data set; the caller tells the list what changed. */
    public void setDataSet(List<T> dataSet) {
        this.dataSet = new ArrayList<>(dataSet);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        list = (DragDropSwipeRecyclerView) recyclerView;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(LayoutInflater.from(parent.getContext()).inflate(list.getItemLayoutId(), parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(VH holder, int position) {
        T item = dataSet.get(position);
        onBindViewHolder(item, holder, position);
        View dragView = getViewToTouchToStartDraggingItem(item, holder, position);
        if (dragView != null) {
            dragView.setOnTouchListener((view, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) list.startDrag(holder);
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    void moveItem(int from, int to) {
        dataSet.add(to, dataSet.remove(from));
        notifyItemMoved(from, to);
    }

    void removeItem(int position) {
        dataSet.remove(position);
        notifyItemRemoved(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
