/*
 * Supplies the NPI object that ServiceProvider builds from a context, rejecting a null result
 * through Dagger's check.
 */
package com.miroro.FastTvLitePlus.di;

import android.content.Context;

import app.npi.NPI;

public final class AuthProvider {
  public static NPI provideAuthClient(Context context) {
    NPI npi = ServiceProvider.INSTANCE.createPreferenceStore(context);
    dagger.internal.Preconditions.checkNotNullFromProvides(npi);
    return npi;
  }
}
