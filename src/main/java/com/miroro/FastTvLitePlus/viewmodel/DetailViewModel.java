/*
 * Gives a detail screen access to stored Movie2 records through a MovieRepository built for the
 * application: insert writes one movie in the background, and findById hands back the repository's
 * LiveData for one movie id.
 */
package com.miroro.FastTvLitePlus.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.miroro.FastTvLitePlus.database.AppDatabase;
import com.miroro.FastTvLitePlus.database.Movie2;
import com.miroro.FastTvLitePlus.database.MovieRepository;

public class DetailViewModel extends AndroidViewModel {
    private MovieRepository repository;

    public DetailViewModel(Application application) {
        super(application);
        repository = new MovieRepository(application);
    }

    public void insert(Movie2 movie) {
        // The write is handed to the shared database executor, so insert returns before the row is
        // stored and the calling thread does no database work.
        AppDatabase.databaseWriteExecutor.execute(() -> repository.insert(movie));
    }

    public LiveData<Movie2> findById(int id) {
        return repository.findByMovieId(id);
    }

}
