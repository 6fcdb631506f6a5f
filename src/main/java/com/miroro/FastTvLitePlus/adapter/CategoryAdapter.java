/*
 * Shows a list of strings as rows labelled "Season" plus the string, with a check mark on the
 * single row whose position equals the selected index. setCategories supplies both the list and
 * that index and redraws every row. Tapping a row does not move the check mark, because only
 * setCategories changes the selected index, so the listener's owner must call it again to show a
 * new choice.
 */
package com.miroro.FastTvLitePlus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.dialog.PositionListener;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private List<String> categories;
    /**
     * Position of the checked row; a value outside the list range leaves every row unchecked.
     */
    private int selectedIndex;
    private PositionListener listener;

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_categories, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        String category = categories.get(position);

        // Both branches set visibility because holders are reused: a holder that showed the
        // checked row may later show another row and must lose the icon.
        if (selectedIndex == position) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else holder.checkIcon.setVisibility(View.GONE);
        holder.categoryText.setText("Season " + category);

    }

    public void setCategories(List<String> categories, int selectedIndex) {
        this.categories = categories;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so no row is bound before setCategories runs.
        return categories != null ? categories.size() : 0;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView categoryText;
        ImageView checkIcon;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            checkIcon = itemView.findViewById(R.id.image_view_check_category);
            categoryText = itemView.findViewById(R.id.text_view_category);

            // Reports the tapped position, unless it is unknown while the list changes. The
            // listener must be set before the first tap.
            itemView.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.onPosition(getAdapterPosition());
            });
        }
    }

}
