package com.miroro.FastTvLitePlus;

import k.a.b.c.c;
import k.a.c.a_2;

/**
 * Base type for ViewModelCImpl; ViewModelCBuilder.a returns it to callers.
 */
public abstract class ViewModelCBase implements c, k.a.b.d.d.c.b, a_2 {
}
