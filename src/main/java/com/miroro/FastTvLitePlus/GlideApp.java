package com.miroro.FastTvLitePlus;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.c;

/**
 * Each method casts its result to GlideRequests; any other result type throws ClassCastException.
 */
public final class GlideApp {

  public static GlideRequests withContext(Context context) {
    return (GlideRequests) c.t(context);
  }

  public static GlideRequests withActivity(FragmentActivity activity) {
    return (GlideRequests) c.v(activity);
  }

  public static GlideRequests withView(View view) {
    return (GlideRequests) c.u(view);
  }
}
