/*
 * Links one id to a list of movie ids. The list is stored and returned as passed in, without
 * copying.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SuggestedMovies {
    private String id ;
    private List<String> moviesId ;

    public SuggestedMovies(String id, List<String> moviesId) {
        this.id = id;
        this.moviesId = moviesId;
    }

    public String getId() {
        return id;
    }

    public List<String> getMoviesId() {
        return moviesId;
    }
}
