/*
 * Mutable holder that pairs a view with a title, a subtitle and four edge coordinates.
 */
package com.miroro.FastTvLitePlus.model;

import android.view.View;

public class ItemViewState {
    public View view;
    public String title;
    public String subtitle;
    public int left;
    public int right;
    public int top;
    public int bottom;
}
