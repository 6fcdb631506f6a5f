package com.miroro.FastTvLitePlus.database;

import android.content.Context;

import androidx.lifecycle.LiveData;

import java.util.List;

/** The downloaded movies, through AppDatabase's MovieDao. */
public class MovieRepository {
    private final MovieDao movieDao;

    public MovieRepository(Context context) {
        movieDao = AppDatabase.getInstance(context).movieDao();
    }

    /** On the database's write thread: Room refuses the main thread, where the download service calls it. */
    public void insert(Movie2 movie) {
        AppDatabase.databaseWriteExecutor.execute(() -> movieDao.insert(movie));
    }

    public int delete(Movie2 movie) {
        return movieDao.delete(movie);
    }

    public LiveData<Movie2> findByMovieId(int movieId) {
        return movieDao.findByMovieId(movieId);
    }

    public LiveData<List<Movie2>> getAllMovies() {
        return movieDao.getAll();
    }
}
