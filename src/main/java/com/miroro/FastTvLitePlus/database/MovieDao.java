package com.miroro.FastTvLitePlus.database;

import androidx.lifecycle.LiveData;

import java.util.List;

/** The downloaded movies (MovieDao_Impl runs the SQL). */
public interface MovieDao {
    void insert(Movie2 movie);

    int delete(Movie2 movie);

    LiveData<Movie2> findByMovieId(int movieId);

    LiveData<List<Movie2>> getAll();
}
