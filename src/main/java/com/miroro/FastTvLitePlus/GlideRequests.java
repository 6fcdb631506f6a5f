package com.miroro.FastTvLitePlus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c;
import com.bumptech.glide.m_2;
import com.bumptech.glide.manager.l_2;
import com.bumptech.glide.manager.r_2;
import com.bumptech.glide.s.g;

/**
 * Request manager that hands out GlideRequest instances and keeps options typed as GlideOptions.
 */
public class GlideRequests extends m_2 {

  public GlideRequests(c glide,
      l_2 lifecycle, r_2 treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  // Wraps plain options in GlideOptions before handing them to the base class.
  @Override
  protected void w(g requestOptions) {
    // Plain options are merged into a new GlideOptions, so the base class always stores a
    // GlideOptions.
    if (requestOptions instanceof GlideOptions) {
      super.w(requestOptions);
    } else {
      super.w(new GlideOptions().a(requestOptions));
    }
  }

  /**
   * Synchronized and returns this, so option changes can be chained.
   */
  public synchronized GlideRequests applyOptions(
      g options) {
    super.v(options);
    return this;
  }

  @Override
  public <ResourceType> GlideRequest<ResourceType> a(Class<ResourceType> resourceClass) {
    return new GlideRequest<>(a, this, resourceClass, b);
  }

  @Override
  public GlideRequest<Bitmap> b() {
    return (GlideRequest<Bitmap>) super.b();
  }

  @Override
  public GlideRequest<Drawable> c() {
    return (GlideRequest<Drawable>) super.c();
  }

  @Override
  public GlideRequest<com.bumptech.glide.load.q.h.c> d() {
    return (GlideRequest<com.bumptech.glide.load.q.h.c>) super.d();
  }

  @Override
  public GlideRequest<Drawable> q(String string) {
    return (GlideRequest<Drawable>) super.q(string);
  }
}
