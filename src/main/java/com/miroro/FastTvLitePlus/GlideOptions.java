package com.miroro.FastTvLitePlus;

import android.graphics.Bitmap;

import com.bumptech.glide.h_2;
import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.n_2;
import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.load.q.d.m_2;
import com.bumptech.glide.s.a_2;
import com.bumptech.glide.s.g;

/**
 * Each override narrows the return type so chained calls keep GlideOptions. The casts require the
 * base methods to return a GlideOptions.
 */
@SuppressWarnings("deprecation")
public final class GlideOptions extends g implements Cloneable {

  @Override
  public GlideOptions R() {
    return (GlideOptions) super.R();
  }

  @Override
  public GlideOptions S() {
    return (GlideOptions) super.S();
  }

  @Override
  public GlideOptions V(int arg1, int arg2) {
    return (GlideOptions) super.V(arg1, arg2);
  }

  @Override
  public GlideOptions W(int arg1) {
    return (GlideOptions) super.W(arg1);
  }

  @Override
  public GlideOptions Y(h_2 arg1) {
    return (GlideOptions) super.Y(arg1);
  }

  @Override
  public <Y> GlideOptions d0(i_2<Y> arg1, Y arg2) {
    return (GlideOptions) super.d0(arg1, arg2);
  }

  @Override
  public GlideOptions e0(com.bumptech.glide.load.g arg1) {
    return (GlideOptions) super.e0(arg1);
  }

  @Override
  public GlideOptions f0(float arg1) {
    return (GlideOptions) super.f0(arg1);
  }

  @Override
  public GlideOptions g0(boolean arg1) {
    return (GlideOptions) super.g0(arg1);
  }

  @Override
  public GlideOptions h0(n_2<Bitmap> arg1) {
    return (GlideOptions) super.h0(arg1);
  }

  @Override
  @Deprecated
  @SafeVarargs
  public final GlideOptions l0(n_2<Bitmap>... arg1) {
    return (GlideOptions) super.l0(arg1);
  }

  @Override
  public GlideOptions n0(boolean arg1) {
    return (GlideOptions) super.n0(arg1);
  }

  @Override
  public GlideOptions a(a_2<?> arg1) {
    return (GlideOptions) super.a(arg1);
  }

  @Override
  public GlideOptions b() {
    return (GlideOptions) super.b();
  }

  @Override
  public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  @Override
  public GlideOptions g(Class<?> arg1) {
    return (GlideOptions) super.g(arg1);
  }

  @Override
  public GlideOptions h(j_2 arg1) {
    return (GlideOptions) super.h(arg1);
  }

  @Override
  public GlideOptions k(m_2 arg1) {
    return (GlideOptions) super.k(arg1);
  }

  @Override
  public GlideOptions l(int arg1) {
    return (GlideOptions) super.l(arg1);
  }

  /**
   * super.P() is called for its effect only; its result is discarded and this instance is
   * returned.
   */
  @Override
  public GlideOptions P() {
    super.P();
    return this;
  }

  @Override
  public GlideOptions Q() {
    return (GlideOptions) super.Q();
  }
}
