/*
 * Builds movie views from the cached movie data. attachCategories copies each movie with the
 * categories from its connection, and buildDataSources then groups those movies into one source
 * per category. getMovie and loadMovies look movies up in Cache and in the favourites preferences
 * file, and filterMovies narrows a list by category, package, year and rating. The year and rating
 * checks go through within, which SeriesLoader also uses.
 */
package com.miroro.FastTvLitePlus.filter;

import android.content.Context;
import android.content.SharedPreferences;

import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.model.Movie;
import com.miroro.FastTvLitePlus.model.MovieCategory;
import com.miroro.FastTvLitePlus.model.MovieCategoryConnection;
import com.miroro.FastTvLitePlus.model.MovieDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the cached movies with their categories.
 */
public class MovieDataSourceBuilder {
    /**
     * Set only by the one-argument constructor; loadMovies needs it to open preferences.
     */
    private Context context;

    public MovieDataSourceBuilder() {
    }

    public MovieDataSourceBuilder(Context context) {
        this.context = context;
    }

    /** Each movie again, with the categories its connection lists (none when it has no connection). */
    public List<Movie> attachCategories(List<Movie> movies, List<MovieCategoryConnection> connections) {
        List<Movie> result = new ArrayList<>();
        for (Movie m : movies) {
            List<MovieCategory> categories = new ArrayList<>();
            for (MovieCategoryConnection connection : connections) {
                // Connections are matched by movie id and the first match wins. Any later
                // connection for the same movie is ignored.
                if (connection.getMovieId().equals(m.getId())) {
                    categories = connection.getCategories();
                    break;
                }
            }
            // A new Movie is built with every field copied and only the categories replaced, so
            // the input movies keep their own category lists.
            result.add(new Movie(m.getId(), m.getLogo(), m.getImageInside(), m.getName(), m.getDescription(),
                    m.getPriority(), m.getYear(), m.getRating(), m.getDuration(), m.getDirector(),
                    m.getWriters(), m.getStars(), m.getAwards(), m.getTrailerLink(), m.getArabicLink(),
                    m.getEnglishLink(), m.getDownloadArabicLink(), m.getDownloadEnglishLink(), m.getPackageName(), categories,
                    m.getAge(), m.getTitleArabicLink(), m.getTitleEnglishLink(), m.getTitleKurdishLink(), m.getLink(), m.getDownloadLink()));
        }
        return result;
    }

    /** One source per category that has movies, in the categories' order. */
    public List<MovieDataSource> buildDataSources(List<Movie> movies, List<MovieCategory> categories) {
        List<MovieDataSource> dataSources = new ArrayList<>();
        for (MovieCategory category : categories) {
            List<Movie> inCategory = new ArrayList<>();
            for (Movie movie : movies) {
                // The break adds a movie once per category even if its list names that category
                // twice. A movie can still appear in several sources, one for each of its
                // categories.
                for (MovieCategory movieCategory : movie.getCategories()) {
                    // Categories are matched by id here, while filterMovies matches them by name.
                    if (category.getId().equals(movieCategory.getId())) {
                        inCategory.add(movie);
                        break;
                    }
                }
            }
            // Categories with no movies produce no source, so the result can be shorter than the
            // category list.
            if (!inCategory.isEmpty()) {
                dataSources.add(new MovieDataSource(inCategory, category));
            }
        }
        return dataSources;
    }

    public Movie getMovie(String id) {
        if (Cache.movies != null) {
            for (Movie movie : Cache.movies) {
                // A linear scan that returns the first cached movie with this id, or null if none
                // matches or the cache is empty.
                if (movie.getId().equals(id)) {
                    return movie;
                }
            }
        }
        return null;
    }

    /** The favourite movies: those whose id is a key of the "movie" preferences file. */
    public List<Movie> loadMovies(List<Movie> movies) {
        List<Movie> favorites = new ArrayList<>();
        if (movies == null) return favorites;
        // Favourites are stored as preference keys equal to movie ids, so only key presence is
        // checked and the stored values are never read.
        SharedPreferences preferences = context.getSharedPreferences(Cache.MOVIE_FAVORITE_FILE_NAME, Context.MODE_PRIVATE);
        for (Movie movie : movies) {
            if (preferences.contains(movie.getId())) favorites.add(movie);
        }
        return favorites;
    }

    /**
     * The movies in the given category (by name) and package whose year is within firstYear..lastYear
     * and rating within firstRate..lastRate. A null or "All" category or package, null years and both
     * rates 0 leave that rule out.
     */
    public List<Movie> filterMovies(List<Movie> movies, String category, String pkg, String firstYear,
                                    String lastYear, double firstRate, double lastRate) {
        List<Movie> result = new ArrayList<>();
        if (movies == null) return result;
        for (Movie movie : movies) {
            // For example, category "Action", pkg "all", years "2000" and "2015", and rates 0 and
            // 0 keep Action movies whose year parses into 2000..2015, at any rating.
            if (inCategory(movie, category) && (pkg == null || pkg.equalsIgnoreCase("all") || pkg.equals(movie.getPackageName()))
                    && (firstYear == null || lastYear == null || within(movie.getYear(), Double.parseDouble(firstYear), Double.parseDouble(lastYear)))
                    && (firstRate == 0 && lastRate == 0 || within(movie.getRating(), firstRate, lastRate))) {
                result.add(movie);
            }
        }
        return result;
    }

    private static boolean inCategory(Movie movie, String category) {
        if (category == null || category.equalsIgnoreCase("all")) return true;
        if (movie.getCategories() == null) return false;
        for (MovieCategory movieCategory : movie.getCategories()) {
            // The name comparison is exact and case-sensitive, unlike the "all" check above.
            if (category.equals(movieCategory.getName())) return true;
        }
        return false;
    }

    static boolean within(String value, double first, double last) {
        try {
            // Trims the value before parsing, so " 2010 " with bounds 2000..2015 passes. Both
            // bounds are inclusive.
            double number = Double.parseDouble(value.trim());
            return number >= first && number <= last;
        } catch (NumberFormatException | NullPointerException e) {
            // A non-numeric or null value counts as out of range rather than throwing.
            return false;
        }
    }
}
