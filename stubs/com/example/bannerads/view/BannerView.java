/*
 * Stand-in for BannerView of the in-house banner-ads library (com.example.bannerads, a local module that
 * is not served; only its PopUpBannerView is in the tree). It shows the banner images one at a time,
 * moves on every interval while auto-scroll runs, reports each image once it is shown (after the caller has set
 * its listeners) and each click by index.
 */
package com.example.bannerads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BannerView extends FrameLayout {
    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> urls = new ArrayList<>();
    private Function1<Integer, Unit> clickListener;
    private Function1<Integer, Unit> fadeInListener;
    private long delay;
    private long duration;
    private long interval = 4000L;
    private int index;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!running || urls.isEmpty()) return;
            show((index + 1) % urls.size());
            handler.postDelayed(this, interval);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> {
            if (clickListener != null && !urls.isEmpty()) clickListener.invoke(index);
        });
    }

    public void setImagesUrl(List<String> images) {
        urls.clear();
        urls.addAll(images);
        if (!urls.isEmpty()) show(0);
    }

    public void configureTimings(long delay, long duration, long interval) {
        this.delay = delay;
        this.duration = duration;
        this.interval = interval;
    }

    public void setOnBannerClickListener(Function1<Integer, Unit> listener) {
        clickListener = listener;
    }

    public void setOnFadeInListener(Function1<Integer, Unit> listener) {
        fadeInListener = listener;
    }

    public void startAutoScroll() {
        if (running) return;
        running = true;
        handler.postDelayed(next, delay + interval);
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeCallbacks(next);
    }

    private void show(int i) {
        index = i;
        Glide.with(getContext().getApplicationContext()).load(urls.get(i)).into(imageView);
        imageView.setAlpha(0f);
        imageView.animate().alpha(1f).setDuration(duration).start();
        handler.post(() -> {
            if (fadeInListener != null) fadeInListener.invoke(i);
        });
    }
}
