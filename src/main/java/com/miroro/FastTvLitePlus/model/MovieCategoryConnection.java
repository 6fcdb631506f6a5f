/*
 * Pairs a movie id with a list of its categories. Both are set once in the constructor and exposed
 * only through getters.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MovieCategoryConnection {
    private String movieId;
    private List<MovieCategory> categories;

    public MovieCategoryConnection(String movieId, List<MovieCategory> categories) {
        this.movieId = movieId;
        this.categories = categories;
    }

    public List<MovieCategory> getCategories() {
        return categories;
    }

    public String getMovieId() {
        return movieId;
    }
}
