package com.miroro.FastTvLitePlus;

import dagger.hilt.android.internal.managers.a_2;

import k.a.b.c.b;

/**
 * Base type for ActivityRetainedCImpl; ActivityRetainedCBuilder.a returns it.
 */
public abstract class ActivityRetainedCBase implements b, a_2.a_3, dagger.hilt.android.internal.managers.b.d, k.a.c.a_2 {
}
