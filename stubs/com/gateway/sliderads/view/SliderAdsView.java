/*
 * Stand-in for SliderAdsView of the in-house slider-ads library (com.gateway.sliderads, a local module
 * that is not served). A ViewPager2 over the given adapter that reports each page shown and moves
 * to the next page every few seconds while auto-slide runs.
 */
package com.gateway.sliderads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SliderAdsView extends FrameLayout {
    private static final long SLIDE_INTERVAL = 4000L;
    private final ViewPager2 pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Function1<Integer, Unit> changeListener;
    private boolean running;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            if (!running || adapter == null || adapter.getItemCount() == 0) return;
            pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getItemCount());
            handler.postDelayed(this, SLIDE_INTERVAL);
        }
    };

    public SliderAdsView(Context context) {
        this(context, null);
    }

    public SliderAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (changeListener != null) changeListener.invoke(position);
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        pager.setAdapter(adapter);
    }

    public void setOnChangeListener(Function1<Integer, Unit> listener) {
        changeListener = listener;
    }

    public void startAutoSlide() {
        if (running) return;
        running = true;
        handler.postDelayed(slide, SLIDE_INTERVAL);
    }

    public void stopAutoSlide() {
        running = false;
        handler.removeCallbacks(slide);
    }
}
