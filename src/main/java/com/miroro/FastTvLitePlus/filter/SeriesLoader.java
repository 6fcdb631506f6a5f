package com.miroro.FastTvLitePlus.filter;

import android.content.Context;

import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.model.Series;

/**
 * Finds the cached series.
 */
public class SeriesLoader {
    private Context context;

    public SeriesLoader() {
    }

    public SeriesLoader(Context context) {
        this.context = context;
    }

    public Series getSeries(String id) {
        if (Cache.series != null) {
            for (Series series : Cache.series) {
                if (series.getId().equals(id)) {
                    return series;
                }
            }
        }
        return null;
    }

    public Series load(String seriesId) {
        return getSeries(seriesId);
    }
}
