/*
 * Supplies an NPI from ServiceProvider for the given context, rejecting null with
 * NullPointerException.
 */
package com.miroro.FastTvLitePlus.di;

import android.content.Context;

import app.npi.NPI;

public final class NpiFactory {
  public static NPI provideNpi(Context context) {
    NPI npi = ServiceProvider.INSTANCE.createNpi(context);
    dagger.internal.Preconditions.checkNotNullFromProvides(npi);
    return npi;
  }
}
