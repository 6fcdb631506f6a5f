package com.miroro.FastTvLitePlus;

import com.miroro.FastTvLitePlus.download_manager.ReceiverComponent;

import dagger.hilt.android.internal.managers.b;

import k.a.c.a_2;

/**
 * AppComponentBuilder.build returns this type, so callers see only these interfaces.
 */
public abstract class AppComponentBase implements AppInjector, ReceiverComponent, b.b_2, a_2 {
}
