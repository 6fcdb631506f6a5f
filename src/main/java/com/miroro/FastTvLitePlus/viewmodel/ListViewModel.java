/*
 * Exposes the whole list of stored Movie2 records to a list screen and deletes single entries,
 * both through a MovieRepository built for the application.
 */
package com.miroro.FastTvLitePlus.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.miroro.FastTvLitePlus.database.Movie2;
import com.miroro.FastTvLitePlus.database.MovieRepository;

import java.util.List;

public class ListViewModel extends AndroidViewModel {

    private MovieRepository repository;
    private LiveData<List<Movie2>> allEntries;

    public ListViewModel(Application application) {
        super(application);
        repository = new MovieRepository(application);
        // Fetched once at construction and kept, so every getAll call returns this same LiveData
        // for the view model's lifetime.
        allEntries = repository.getAllMovies();
    }

    public int delete(Movie2 movie) {
        // Unlike DetailViewModel.insert, this calls the repository on the caller's own thread and
        // returns whatever int the repository gives back.
        return repository.delete(movie);
    }

    public LiveData<List<Movie2>> getAll() {
        return allEntries;
    }

}
