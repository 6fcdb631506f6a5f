package com.miroro.FastTvLitePlus.filter;

import android.content.Context;
import android.content.SharedPreferences;

import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.model.Series;

import java.util.ArrayList;
import java.util.List;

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

    /** The favourite series: those whose id is a key of the "series" preferences file. */
    public List<Series> loadSeries(List<Series> series) {
        List<Series> favorites = new ArrayList<>();
        if (series == null) return favorites;
        SharedPreferences preferences = context.getSharedPreferences(Cache.SERIES_FAVORITE_FILE_NAME, Context.MODE_PRIVATE);
        for (Series item : series) {
            if (preferences.contains(item.getId())) favorites.add(item);
        }
        return favorites;
    }

    /**
     * The series of the given package (its seriesName; null or "all" for any) whose rating is within
     * firstRate..lastRate (both 0: any rating).
     */
    public List<Series> load(List<Series> series, String pkg, double firstRate, double lastRate) {
        List<Series> result = new ArrayList<>();
        if (series == null) return result;
        for (Series item : series) {
            if ((pkg == null || pkg.equalsIgnoreCase("all") || pkg.equals(item.getSeriesName()))
                    && (firstRate == 0 && lastRate == 0 || MovieDataSourceBuilder.within(item.getRating(), firstRate, lastRate))) {
                result.add(item);
            }
        }
        return result;
    }
}
