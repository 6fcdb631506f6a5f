/*
 * RequestManager subclass that makes Glide chains return GlideRequest and keeps its default
 * options as GlideOptions. The as() method is where GlideRequest objects are created; asBitmap,
 * asDrawable, asGif and load call the base versions, which reach as(), and only cast the result.
 */
package com.miroro.FastTvLitePlus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

  public GlideRequests(Glide glide,
      Lifecycle lifecycle, RequestManagerTreeNode treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  // Wraps plain options in GlideOptions before handing them to the base class.
  @Override
  protected void setRequestOptions(RequestOptions requestOptions) {
    if (requestOptions instanceof GlideOptions) {
      super.setRequestOptions(requestOptions);
    } else {
      // Copies the given settings onto a fresh GlideOptions; for example a plain RequestOptions
      // with a placeholder becomes a GlideOptions with that placeholder.
      super.setRequestOptions(new GlideOptions().apply(requestOptions));
    }
  }

  /**
   * Synchronized so concurrent callers do not interleave their changes to the default options; it
   * returns this for chaining.
   */
  public synchronized GlideRequests applyOptions(
      RequestOptions options) {
    super.applyDefaultRequestOptions(options);
    return this;
  }

  @Override
  public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @Override
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @Override
  public GlideRequest<Drawable> load(String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }
}
