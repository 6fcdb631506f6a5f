package com.miroro.FastTvLitePlus.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * List helpers for the cached content.
 */
public class ContentSearcher {

    /** The values without repeats, in the order they first appear. */
    public List<String> distinct(List<String> values) {
        return new ArrayList<>(new LinkedHashSet<>(values));
    }

    public void sort(List<String> values) {
        Collections.sort(values);
    }
}
