/*
 * Shows a selectable list of names headed by a synthetic "All" row, so adapter position 0 is "All"
 * and position n maps to items[n - 1]. setItems supplies the names and the selected position, and
 * onBindViewHolder marks that position. Each click reports the row's name and adapter position
 * through the listener from setClickListener, which must be set before the first click.
 * categoryMode, fixed at construction, picks one row layout for every row, and the view type
 * reaches the holder through the inflated view's id.
 */
package com.miroro.FastTvLitePlus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.dialog.NamedValueListener;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.OptionViewHolder> {

    private List<String> items;
    /**
     * Adapter position of the marked row, counted with the "All" row, so 0 marks "All" and 2 marks
     * items[1].
     */
    private int selectedIndex;
    private boolean categoryMode;
    private NamedValueListener clickListener;

    public CategoriesAdapter(boolean categoryMode) {
        this.categoryMode = categoryMode;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root's id is overwritten with the view type so the OptionViewHolder
        // constructor can tell which layout it holds and look up only that layout's views; the
        // other pair of fields stays null.
        View view = null;
        switch (viewType) {
            case 100:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_categories, parent, false);
                view.setId(100);
                break;
            case 101:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_package, parent, false);
                view.setId(101);
                break;
        }
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 100:
                // Worked example: items ["News", "Sports"] gives three rows; position 0 shows
                // "All" and position 2 shows "Sports".
                String categoryName = position == 0 ? "All" : items.get(position - 1);
                holder.categoryName.setText(categoryName);
                if (position == selectedIndex) {
                    holder.checkCategory.setVisibility(View.VISIBLE);
                } else {
                    holder.checkCategory.setVisibility(View.GONE);
                }
                break;
            case 101:
                String packageName = position == 0 ? "All" : items.get(position - 1);
                holder.packageName.setText(packageName);
                if (position == selectedIndex) {
                    // The selected package row is marked by a background drawable on its check
                    // view; 0 clears the background on other rows, so a recycled view loses an old
                    // mark.
                    holder.checkPackage.setBackgroundResource(R.drawable.shape_apply_button);
                } else {
                    holder.checkPackage.setBackgroundResource(0);
                }
                break;
        }
        // The lambda keeps the bound position and resolves the name again at click time from the
        // current items list.
        holder.itemView.setOnClickListener(v -> {
            String selected = position == 0 ? "All" : items.get(position - 1);
            clickListener.onNamedValue(selected, position);
        });
    }

    public void setItems(List<String> items, int selectedIndex) {
        this.items = items;
        // With a null list the previous selected position is kept, and getItemCount then reports
        // zero rows.
        if (items != null) {
            this.selectedIndex = selectedIndex;
        }
        notifyDataSetChanged();
    }

    public void setClickListener(NamedValueListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public int getItemCount() {
        // One extra row for "All": three names give four rows.
        return items != null ? items.size() + 1 : 0;
    }

    // 100: category row, 101: package row
    @Override
    public int getItemViewType(int position) {
        return categoryMode ? 100 : 101;
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {

        TextView categoryName;
        ImageView checkCategory;
        TextView packageName;
        ImageView checkPackage;

        public OptionViewHolder(View view) {
            super(view);
            switch (view.getId()) {
                case 100:
                    categoryName = view.findViewById(R.id.text_view_category);
                    checkCategory = view.findViewById(R.id.image_view_check_category);
                    break;
                case 101:
                    checkPackage = view.findViewById(R.id.image_view_check_package);
                    packageName = view.findViewById(R.id.text_view_package);
                    break;
            }
        }
    }
}
