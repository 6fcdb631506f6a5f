package com.miroro.FastTvLitePlus.util.glide;

import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.s.g;

public class GlideOptions {
    public static g defaultOptions() {
        return new g()
                .h(j_2.a);
    }
}
