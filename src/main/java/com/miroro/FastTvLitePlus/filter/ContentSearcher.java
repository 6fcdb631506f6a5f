/*
 * Searches the cached channels, movies and series by name and tidies plain string lists. Each
 * search reads the shared Cache lists at call time, so results follow whatever the cache holds
 * then. The distinct and sort helpers work on any string list and do not touch the cache.
 */
package com.miroro.FastTvLitePlus.filter;

import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.model.Channel;
import com.miroro.FastTvLitePlus.model.Movie;
import com.miroro.FastTvLitePlus.model.Series;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * List helpers for the cached content.
 */
public class ContentSearcher {

    /** The values without repeats, in the order they first appear. */
    public List<String> distinct(List<String> values) {
        // LinkedHashSet keeps only the first copy of each value in insertion order, so ["b", "a",
        // "b"] becomes ["b", "a"].
        return new ArrayList<>(new LinkedHashSet<>(values));
    }

    public void sort(List<String> values) {
        // Sorts in place by natural String order, which is case-sensitive, so "Z" comes before
        // "a".
        Collections.sort(values);
    }

    /** The cached channels, movies or series whose name holds the query (any case); none for a blank query. */
    public List<Channel> searchChannels(String query) {
        List<Channel> found = new ArrayList<>();
        // An unloaded cache gives an empty list, the same as a blank query.
        if (Cache.channels == null || query.isEmpty()) return found;
        for (Channel channel : Cache.channels) {
            if (matches(channel.getName(), query)) found.add(channel);
        }
        return found;
    }

    public List<Movie> searchMovies(String query) {
        List<Movie> found = new ArrayList<>();
        if (Cache.movies == null || query.isEmpty()) return found;
        for (Movie movie : Cache.movies) {
            if (matches(movie.getName(), query)) found.add(movie);
        }
        return found;
    }

    public List<Series> searchSeries(String query) {
        List<Series> found = new ArrayList<>();
        if (Cache.series == null || query.isEmpty()) return found;
        for (Series series : Cache.series) {
            if (matches(series.getName(), query)) found.add(series);
        }
        return found;
    }

    private boolean matches(String name, String query) {
        // Both sides are lower-cased with Locale.ROOT, so "Sport 1" matches "SPO". A null name
        // never matches.
        return name != null && name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }
}
