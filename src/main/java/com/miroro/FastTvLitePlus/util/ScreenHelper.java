package com.miroro.FastTvLitePlus.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for dialogs and overlays: the screen width in pixels, and a dimension scaled to the
 * share of the screen a dialog takes.
 */
public class ScreenHelper {
    private static final float DIALOG_SHARE = 0.9f;
    private final Context context;

    public ScreenHelper(Context context) {
        this.context = context;
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int scaleDimension(int dimension) {
        return Math.round(dimension * DIALOG_SHARE);
    }
}
