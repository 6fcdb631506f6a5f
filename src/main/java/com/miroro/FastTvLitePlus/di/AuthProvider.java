package com.miroro.FastTvLitePlus.di;

import android.content.Context;

import com.miroro.FastTvLitePlus.app.npi.NPI;

public final class AuthProvider implements n.a.a_2 {
  public static NPI provideAuthClient(Context context) {
    NPI npi = ServiceProvider.INSTANCE.createPreferenceStore(context);
    k.b.b.c(npi);
    return npi;
  }
}
