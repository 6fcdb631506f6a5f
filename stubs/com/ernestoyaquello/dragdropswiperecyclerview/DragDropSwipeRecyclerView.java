// Stand-in for drag-drop-swipe-recyclerview's DragDropSwipeRecyclerView
// (com.ernestoyaquello.dragdropswiperecyclerview, not served): a RecyclerView whose rows (the layout
// named by its item_layout attribute) can be dragged up and down and swiped left and right, each
// direction until disabled. Its attribute is declared in the app's res/values/attrs_downloads.xml.
package com.ernestoyaquello.dragdropswiperecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.miroro.FastTvLitePlus.R;

public class DragDropSwipeRecyclerView extends RecyclerView {
    private final int itemLayoutId;
    private int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    private int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    private final ItemTouchHelper touchHelper;

    public DragDropSwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.DragDropSwipeRecyclerView);
        itemLayoutId = values.getResourceId(R.styleable.DragDropSwipeRecyclerView_item_layout, 0);
        values.recycle();
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView list, ViewHolder holder) {
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // a drag starts from the adapter's drag view only
                return false;
            }

            @Override
            public boolean onMove(RecyclerView list, ViewHolder from, ViewHolder to) {
                adapter().moveItem(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(ViewHolder holder, int direction) {
                adapter().removeItem(holder.getAdapterPosition());
            }
        });
        touchHelper.attachToRecyclerView(this);
    }

    public void disableDragDirection(ListOrientation.DirectionFlag direction) {
        dragFlags &= ~direction.flag;
    }

    public void disableSwipeDirection(ListOrientation.DirectionFlag direction) {
        swipeFlags &= ~direction.flag;
    }

    int getItemLayoutId() {
        return itemLayoutId;
    }

    void startDrag(ViewHolder holder) {
        if (dragFlags != 0) touchHelper.startDrag(holder);
    }

    private DragDropSwipeAdapter<?, ?> adapter() {
        return (DragDropSwipeAdapter<?, ?>) getAdapter();
    }

    public static final class ListOrientation {
        public enum DirectionFlag {
            UP(ItemTouchHelper.UP), DOWN(ItemTouchHelper.DOWN), LEFT(ItemTouchHelper.LEFT), RIGHT(ItemTouchHelper.RIGHT);

            final int flag;

            DirectionFlag(int flag) {
                this.flag = flag;
            }
        }
    }
}
