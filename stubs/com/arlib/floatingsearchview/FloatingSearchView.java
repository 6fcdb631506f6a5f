/*
 * Stand-in for FloatingSearchView (com.github.arimorty:floatingsearchview). Its only release on
 * Maven Central is built on the old support library (android.support.*), which does not link
 * with AndroidX. A search field that reports each change of its text (old and new query).
 */
package com.arlib.floatingsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class FloatingSearchView extends FrameLayout {
    private final EditText queryView;
    private OnQueryChangeListener listener;
    private String lastQuery = "";

    public interface OnQueryChangeListener {
        void onSearchTextChanged(String oldQuery, String newQuery);
    }

    public FloatingSearchView(Context context) {
        this(context, null);
    }

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        queryView = new EditText(context);
        queryView.setSingleLine(true);
        addView(queryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        queryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newQuery = s.toString();
                if (listener != null && !newQuery.equals(lastQuery)) {
                    listener.onSearchTextChanged(lastQuery, newQuery);
                }
                lastQuery = newQuery;
            }
        });
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        this.listener = listener;
    }

    public boolean setSearchFocused(boolean focused) {
        return focused ? queryView.requestFocus() : false;
    }
}
