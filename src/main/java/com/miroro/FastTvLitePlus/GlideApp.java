/*
 * Static counterparts of Glide.with for a Context, FragmentActivity or View, casting the returned
 * RequestManager to GlideRequests, which throws ClassCastException otherwise.
 */
package com.miroro.FastTvLitePlus;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideApp {

  public static GlideRequests with(Context context) {
    return (GlideRequests) Glide.with(context);
  }

  public static GlideRequests with(FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  public static GlideRequests with(View view) {
    return (GlideRequests) Glide.with(view);
  }
}
