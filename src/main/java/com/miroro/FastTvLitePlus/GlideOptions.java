/*
 * RequestOptions subclass whose overrides narrow the return type: each calls the base method and
 * casts the result to GlideOptions, so chained option calls keep this type.
 * GlideRequests.setRequestOptions wraps plain RequestOptions in a GlideOptions, so a request
 * manager's defaults are held as this type. The casts depend on each base method returning this
 * object or an object of the same class.
 */
package com.miroro.FastTvLitePlus;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("deprecation")
public final class GlideOptions extends RequestOptions implements Cloneable {

  @Override
  public GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @Override
  public GlideOptions optionalCircleCrop() {
    return (GlideOptions) super.optionalCircleCrop();
  }

  @Override
  public GlideOptions override(int arg1, int arg2) {
    // Target width and height, passed to the base unchanged.
    return (GlideOptions) super.override(arg1, arg2);
  }

  @Override
  public GlideOptions placeholder(int arg1) {
    return (GlideOptions) super.placeholder(arg1);
  }

  @Override
  public GlideOptions priority(Priority arg1) {
    return (GlideOptions) super.priority(arg1);
  }

  @Override
  public <Y> GlideOptions set(Option<Y> arg1, Y arg2) {
    // The type parameter ties each Option to its value type, so a mismatched value does not
    // compile.
    return (GlideOptions) super.set(arg1, arg2);
  }

  @Override
  public GlideOptions signature(com.bumptech.glide.load.Key arg1) {
    return (GlideOptions) super.signature(arg1);
  }

  @Override
  public GlideOptions sizeMultiplier(float arg1) {
    return (GlideOptions) super.sizeMultiplier(arg1);
  }

  @Override
  public GlideOptions skipMemoryCache(boolean arg1) {
    return (GlideOptions) super.skipMemoryCache(arg1);
  }

  @Override
  public GlideOptions transform(Transformation<Bitmap> arg1) {
    return (GlideOptions) super.transform(arg1);
  }

  @Override
  @Deprecated
  @SafeVarargs
  public final GlideOptions transforms(Transformation<Bitmap>... arg1) {
    return (GlideOptions) super.transforms(arg1);
  }

  @Override
  public GlideOptions useAnimationPool(boolean arg1) {
    return (GlideOptions) super.useAnimationPool(arg1);
  }

  /**
   * Merges the given options into this one; any BaseRequestOptions subtype is accepted and the
   * result keeps this type.
   */
  @Override
  public GlideOptions apply(BaseRequestOptions<?> arg1) {
    return (GlideOptions) super.apply(arg1);
  }

  @Override
  public GlideOptions autoClone() {
    return (GlideOptions) super.autoClone();
  }

  /**
   * The cast depends on the base clone() producing an object of this same class.
   */
  @Override
  public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  @Override
  public GlideOptions decode(Class<?> arg1) {
    return (GlideOptions) super.decode(arg1);
  }

  @Override
  public GlideOptions diskCacheStrategy(DiskCacheStrategy arg1) {
    return (GlideOptions) super.diskCacheStrategy(arg1);
  }

  @Override
  public GlideOptions downsample(DownsampleStrategy arg1) {
    return (GlideOptions) super.downsample(arg1);
  }

  @Override
  public GlideOptions error(int arg1) {
    return (GlideOptions) super.error(arg1);
  }

  /**
   * super.lock() is called for its effect only; its result is discarded and this instance is
   * returned.
   */
  @Override
  public GlideOptions lock() {
    super.lock();
    return this;
  }

  @Override
  public GlideOptions optionalCenterCrop() {
    return (GlideOptions) super.optionalCenterCrop();
  }
}
