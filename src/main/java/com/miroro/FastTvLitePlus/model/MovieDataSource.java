/*
 * Bundles a list of movies with the category they belong to, so both can travel together through
 * an Android Parcel. Both fields are set once in the constructor and exposed only through getters.
 * The parcel constructor reads them back in the same order that writeToParcel writes them.
 */
package com.miroro.FastTvLitePlus.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MovieDataSource implements Parcelable {

    private List<Movie> movies;
    private MovieCategory movieCategory;

    public MovieDataSource(List<Movie> movies, MovieCategory movieCategory) {
        this.movies = movies;
        this.movieCategory = movieCategory;
    }

    /**
     * Rebuilds the movie list and the category written by writeToParcel, creating each movie through
     * Movie.CREATOR.
     */
    protected MovieDataSource(Parcel in) {
        // Reads must follow the write order in writeToParcel, list first and then category;
        // swapping either side would misread the parcel.
        movies = in.createTypedArrayList(Movie.CREATOR);
        movieCategory = in.readParcelable(MovieCategory.class.getClassLoader());
    }

    public static final Creator<MovieDataSource> CREATOR = new Creator<MovieDataSource>() {
        @Override
        public MovieDataSource createFromParcel(Parcel in) {
            return new MovieDataSource(in);
        }

        @Override
        public MovieDataSource[] newArray(int size) {
            return new MovieDataSource[size];
        }
    };

    public MovieCategory getMovieCategory() {
        return movieCategory;
    }

    public List<Movie> getMovies() {
        return movies;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(movies);
        dest.writeParcelable(movieCategory, flags);
    }
}
