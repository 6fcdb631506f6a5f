package com.miroro.FastTvLitePlus;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.c;
import com.bumptech.glide.h_2;
import com.bumptech.glide.l_2;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.n_2;
import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.m_2;
import com.bumptech.glide.s.a_2;
import com.bumptech.glide.s.f;

/**
 * Overrides narrow return types so chained calls stay GlideRequest. Each cast needs the base
 * method to return a GlideRequest.
 */
@SuppressWarnings("deprecation")
public class GlideRequest<TranscodeType> extends l_2<TranscodeType> implements Cloneable {

  /**
   * Package-private, so requests are created within this package, e.g. by GlideRequests.a.
   */
  GlideRequest(c glide, m_2 requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public GlideRequest<TranscodeType> o0(f<TranscodeType> arg1) {
    return (GlideRequest<TranscodeType>) super.o0(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> a(a_2<?> arg1) {
    return (GlideRequest<TranscodeType>) super.a(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> b() {
    return (GlideRequest<TranscodeType>) super.b();
  }

  /**
   * asDrawable, asGif and asBitmapOptions delegate to c(), d() and j() and cast the result.
   */
  public GlideRequest<TranscodeType> asDrawable() {
    return (GlideRequest<TranscodeType>) super.c();
  }

  public GlideRequest<TranscodeType> asGif() {
    return (GlideRequest<TranscodeType>) super.d();
  }

  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @Override
  public GlideRequest<TranscodeType> g(Class<?> arg1) {
    return (GlideRequest<TranscodeType>) super.g(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> h(j_2 arg1) {
    return (GlideRequest<TranscodeType>) super.h(arg1);
  }

  public GlideRequest<TranscodeType> asBitmapOptions() {
    return (GlideRequest<TranscodeType>) super.j();
  }

  @Override
  public GlideRequest<TranscodeType> k(com.bumptech.glide.load.q.d.m_2 arg1) {
    return (GlideRequest<TranscodeType>) super.k(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> l(int arg1) {
    return (GlideRequest<TranscodeType>) super.l(arg1);
  }

  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> B0(f<TranscodeType>
      arg1) {
    return (GlideRequest<TranscodeType>) super.B0(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> D0(Object arg1) {
    return (GlideRequest<TranscodeType>) super.D0(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> E0(String arg1) {
    return (GlideRequest<TranscodeType>) super.E0(arg1);
  }

  /**
   * super.P() is called for its effect only; this instance is returned.
   */
  @Override
  public GlideRequest<TranscodeType> P() {
    super.P();
    return this;
  }

  @Override
  public GlideRequest<TranscodeType> Q() {
    return (GlideRequest<TranscodeType>) super.Q();
  }

  @Override
  public GlideRequest<TranscodeType> R() {
    return (GlideRequest<TranscodeType>) super.R();
  }

  @Override
  public GlideRequest<TranscodeType> S() {
    return (GlideRequest<TranscodeType>) super.S();
  }

  @Override
  public GlideRequest<TranscodeType> V(int arg1, int arg2) {
    return (GlideRequest<TranscodeType>) super.V(arg1, arg2);
  }

  @Override
  public GlideRequest<TranscodeType> W(int arg1) {
    return (GlideRequest<TranscodeType>) super.W(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> Y(h_2 arg1) {
    return (GlideRequest<TranscodeType>) super.Y(arg1);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> d0(i_2<Y> arg1,
      Y arg2) {
    return (GlideRequest<TranscodeType>) super.d0(arg1, arg2);
  }

  @Override
  public GlideRequest<TranscodeType> e0(g
      arg1) {
    return (GlideRequest<TranscodeType>) super.e0(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> f0(float arg1) {
    return (GlideRequest<TranscodeType>) super.f0(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> g0(boolean arg1) {
    return (GlideRequest<TranscodeType>) super.g0(arg1);
  }

  @Override
  @Deprecated
  public GlideRequest<TranscodeType> H0(float arg0) {
    return (GlideRequest<TranscodeType>) super.H0(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> h0(n_2<Bitmap> arg1) {
    return (GlideRequest<TranscodeType>) super.h0(arg1);
  }

  @Override
  @Deprecated
  public GlideRequest<TranscodeType> l0(n_2<Bitmap>... arg0) {
    return (GlideRequest<TranscodeType>) super.l0(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> I0(com.bumptech.glide.n_2<?,
      ? super TranscodeType> arg1) {
    return (GlideRequest<TranscodeType>) super.I0(arg1);
  }

  @Override
  public GlideRequest<TranscodeType> n0(boolean arg1) {
    return (GlideRequest<TranscodeType>) super.n0(arg1);
  }
}
