/*
 * Supplies a Glide request-options preset that keeps both original and transformed images in the
 * disk cache.
 */
package com.miroro.FastTvLitePlus.util.glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideOptions {
    public static RequestOptions defaultOptions() {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
