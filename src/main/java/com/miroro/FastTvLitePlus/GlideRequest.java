/*
 * Subclasses Glide's RequestBuilder so each chained option call returns
 * GlideRequest<TranscodeType> rather than the base builder type, letting callers keep chaining
 * without casts. Almost every method calls the same-named superclass method and casts what it
 * returns, while lock returns this directly. The casts hold only while each superclass call
 * returns an object whose runtime class is this one, either this builder or a copy of it.
 */
package com.miroro.FastTvLitePlus;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Suppresses deprecation warnings for the whole class, which covers the deprecated
 * thumbnail(float) and transforms overrides below.
 */
@SuppressWarnings("deprecation")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  /**
   * Package-private, so requests are created within this package, e.g. by GlideRequests.as.
   */
  GlideRequest(Glide glide, RequestManager requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    // All request state lives in RequestBuilder; this class adds no fields.
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> arg1) {
    return (GlideRequest<TranscodeType>) super.addListener(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> arg1) {
    // Merges the given options into this request's options.
    return (GlideRequest<TranscodeType>) super.apply(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> autoClone() {
    return (GlideRequest<TranscodeType>) super.autoClone();
  }

  /**
   * centerCrop, centerInside and dontTransform delegate to the base options and cast the result.
   */
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @Override
  public GlideRequest<TranscodeType> clone() {
    // The copy keeps this runtime class, so the cast back is sound; options set on the copy leave
    // this builder unchanged.
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @Override
  public GlideRequest<TranscodeType> decode(Class<?> arg1) {
    return (GlideRequest<TranscodeType>) super.decode(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy arg1) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(arg1);
  }

  public GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @Override
  public GlideRequest<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy arg1) {
    return (GlideRequest<TranscodeType>) super.downsample(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> error(int arg1) {
    // error and placeholder take a drawable resource id.
    return (GlideRequest<TranscodeType>) super.error(arg1);
  }

  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType>
      arg1) {
    // Replaces any listeners set earlier, whereas addListener adds to them.
    return (GlideRequest<TranscodeType>) super.listener(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> load(Object arg1) {
    return (GlideRequest<TranscodeType>) super.load(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> load(String arg1) {
    // Overload for String models such as URLs or file paths.
    return (GlideRequest<TranscodeType>) super.load(arg1);
  }

  /**
   * super.lock() is called for its effect only; this instance is returned.
   */
  @Override
  public GlideRequest<TranscodeType> lock() {
    super.lock();
    return this;
  }

  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @Override
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @Override
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @Override
  public GlideRequest<TranscodeType> override(int arg1, int arg2) {
    // Fixed target width then height in pixels, used instead of the size of the target view.
    return (GlideRequest<TranscodeType>) super.override(arg1, arg2);
  }

  @Override
  public GlideRequest<TranscodeType> placeholder(int arg1) {
    return (GlideRequest<TranscodeType>) super.placeholder(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> priority(Priority arg1) {
    return (GlideRequest<TranscodeType>) super.priority(arg1);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> set(Option<Y> arg1,
      Y arg2) {
    // The type parameter Y ties the value's type to the Option's, so a mismatched pair fails to
    // compile.
    return (GlideRequest<TranscodeType>) super.set(arg1, arg2);
  }

  @Override
  public GlideRequest<TranscodeType> signature(Key
      arg1) {
    return (GlideRequest<TranscodeType>) super.signature(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(float arg1) {
    // Scales the loaded size by this factor; Glide rejects multipliers outside 0 to 1.
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean arg1) {
    // Passing true bypasses the memory cache for this request only.
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(arg1);
  }

  @Override
  @Deprecated
  public GlideRequest<TranscodeType> thumbnail(float arg0) {
    // Loads a thumbnail of the same model at this fraction of the full size.
    return (GlideRequest<TranscodeType>) super.thumbnail(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> transform(Transformation<Bitmap> arg1) {
    return (GlideRequest<TranscodeType>) super.transform(arg1);
  }

  @Override
  @Deprecated
  public GlideRequest<TranscodeType> transforms(Transformation<Bitmap>... arg0) {
    // Varargs form; every transformation given here applies to Bitmap resources.
    return (GlideRequest<TranscodeType>) super.transforms(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> transition(com.bumptech.glide.TransitionOptions<?,
      ? super TranscodeType> arg1) {
    // Accepts transition options for TranscodeType or any supertype of it.
    return (GlideRequest<TranscodeType>) super.transition(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> useAnimationPool(boolean arg1) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(arg1);
  }
}
