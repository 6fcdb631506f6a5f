/*
 * Parses one JSON payload into the shared static lists and objects of Cache on a background
 * thread, then hands a result code back to the listener on the main thread. The numeric request
 * type given to the constructor picks the payload kind, and the JSON arrives as the first execute
 * argument. doInBackground resets the matching Cache fields, fills them entry by entry, and
 * derives distinct lists or data sources from them. Some types read what earlier ones stored: 200
 * and 201 must load before 202, 202 before 401, and 300 before 402. Types 700 to 702 write to
 * SharedPreferences and need the constructor that takes a Context.
 */
package com.miroro.FastTvLitePlus.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.filter.ChannelHelper;
import com.miroro.FastTvLitePlus.filter.ContentSearcher;
import com.miroro.FastTvLitePlus.filter.MovieDataSourceBuilder;
import com.miroro.FastTvLitePlus.dialog.IntValueListener;
import com.miroro.FastTvLitePlus.model.Channel;
import com.miroro.FastTvLitePlus.model.Episodes;
import com.miroro.FastTvLitePlus.model.FrondImage;
import com.miroro.FastTvLitePlus.model.Movie;
import com.miroro.FastTvLitePlus.model.MovieCategory;
import com.miroro.FastTvLitePlus.model.MovieCategoryConnection;
import com.miroro.FastTvLitePlus.model.Season;
import com.miroro.FastTvLitePlus.model.Series;
import com.miroro.FastTvLitePlus.model.SuggestedMovies;
import com.miroro.FastTvLitePlus.newversion.campaign.AdPlacements;
import com.miroro.FastTvLitePlus.newversion.campaign.RowBuilder;
import com.miroro.FastTvLitePlus.newversion.model.network.AdResultDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The input is JSON text, no progress is published, and the result is the request type code or 0.
 */
public class CacheLoadTask extends AsyncTask<String, Void, Integer> {
    /**
     * Receives the result code through onIndex once the background work finishes.
     */
    private IntValueListener listener;
    /**
     * Selects the switch branch in doInBackground; a value with no case gives result 0 and leaves
     * Cache untouched.
     */
    private int requestType;
    @SuppressLint("StaticFieldLeak")
    private Context context;

    /**
     * Fits every request type except 700 to 702, which dereference context.
     */
    public CacheLoadTask(IntValueListener listener, int requestType) {
        this.listener = listener;
        this.requestType = requestType;
    }

    public CacheLoadTask(Context context, IntValueListener listener, int requestType) {
        this.context = context;
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override
    protected void onPostExecute(Integer i) {
        // Runs on the main thread, so the listener can update views from Cache. It gets the
        // branch's own type whether parsing finished or stopped early, and 0 when the input was
        // null or the type unknown.
        listener.onIndex(i);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // One searcher serves the distinct and sort steps of whichever branch runs.
        ContentSearcher contentSearcher = new ContentSearcher();

        // Only the first argument is read; any further strings are ignored.
        String jsonString = strings[0];

        if (jsonString != null) {
            switch (requestType) {
                case 100:
                    // The three lists are replaced before parsing, so a reload never appends to
                    // old data. If an element lacks a field, the lists keep the entries parsed so
                    // far and the distinct and data-source steps below are skipped.
                    Cache.channels = new ArrayList<>();
                    Cache.channelsCategory = new ArrayList<>();
                    Cache.channelsPackage = new ArrayList<>();

                    try {
                        JSONArray jsonArray = new JSONArray(jsonString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // getString throws JSONException for an absent key, so every listed
                            // field must exist in each element for the whole array to load.
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            String title = jsonObject.getString("title");
                            String link = jsonObject.getString("link");
                            String logoV2 = jsonObject.getString("logoV2");
                            String fullLogoV2 = jsonObject.getString("fullLogoV2");
                            String priority = jsonObject.getString("priority");
                            String language = jsonObject.getString("language");
                            String category = jsonObject.getString("category");
                            String categoryId = jsonObject.getString("categoryId");
                            String pkg = jsonObject.getString("package");

                            Channel channel = new Channel(id, name, title, link, logoV2, fullLogoV2, priority, language, category, categoryId, pkg);

                            Cache.channels.add(channel);
                            // Category and package are collected once per channel, duplicates
                            // included, and reduced through distinct after the loop.
                            Cache.channelsCategory.add(category);
                            Cache.channelsPackage.add(pkg);
                        }

                        ChannelHelper channelHelper = new ChannelHelper();
                        Cache.channelsCategory = contentSearcher.distinct(Cache.channelsCategory);
                        Cache.channelsPackage = contentSearcher.distinct(Cache.channelsPackage);
                        // Gets the reduced category list, which is why it comes after the distinct
                        // calls.
                        Cache.channelsDataSource = channelHelper.buildDataSource(Cache.channels, Cache.channelsCategory);
                    } catch (JSONException e) {
                        // A parse failure returns the same code as success, so the listener has to
                        // judge completeness from the Cache contents.
                        return 100;
                    }
                    return 100;

                case 200:
                    // Resets the movie list and its year and package lists; Cache.movies is later
                    // read by types 202 and 401.
                    Cache.movies = new ArrayList<>();
                    Cache.moviesYears = new ArrayList<>();
                    Cache.moviesPackage = new ArrayList<>();

                    try {
                        JSONArray jsonArray = new JSONArray(jsonString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String logoV2 = jsonObject.getString("logoV2");
                            String imageInsideV2 = jsonObject.getString("imageInsideV2");
                            String name = jsonObject.getString("name");
                            String description = jsonObject.getString("description");
                            String priority = jsonObject.getString("priority");
                            String year = jsonObject.getString("year");
                            String rating = jsonObject.getString("rating");
                            String duration = jsonObject.getString("duration");
                            String director = jsonObject.getString("director");
                            String writers = jsonObject.getString("writers");
                            String stars = jsonObject.getString("stars");
                            String awards = jsonObject.getString("awards");
                            String trailerLink = jsonObject.getString("trailerLink");
                            String arabicLink = jsonObject.getString("arabicLink");
                            String englishLink = jsonObject.getString("englishLink");
                            String downloadArabicLink = jsonObject.getString("downloadArabicLink");
                            String downloadEnglishLink = jsonObject.getString("downloadEnglishLink");
                            // The package comes from packageName here, while the channel payload
                            // uses package.
                            String pkg = jsonObject.getString("packageName");
                            String age = jsonObject.getString("age");
                            String titleArabicLink = jsonObject.getString("titleArabicLink");
                            String titleEnglishLink = jsonObject.getString("titleEnglishLink");
                            String titleKurdishLink = jsonObject.getString("titleKurdishLink");
                            String link = jsonObject.getString("link");
                            String downloadLink = jsonObject.getString("downloadLink");

                            Movie movie = new Movie(id, logoV2, imageInsideV2, name, description,
                                    priority, year, rating, duration, director, writers, stars,
                                    awards, trailerLink, arabicLink, englishLink, downloadArabicLink, downloadEnglishLink, pkg, age, titleArabicLink, titleEnglishLink, titleKurdishLink, link, downloadLink);
                            Cache.movies.add(movie);
                            Cache.moviesYears.add(year);
                            Cache.moviesPackage.add(pkg);
                        }

                        Cache.moviesYears = contentSearcher.distinct(Cache.moviesYears);
                        // Called on the already deduplicated list; its result is not assigned, so
                        // only what it does to the list itself takes effect.
                        contentSearcher.sort(Cache.moviesYears);
                        Cache.moviesPackage = contentSearcher.distinct(Cache.moviesPackage);
                    } catch (JSONException e) {
                        return 200;
                    }
                    return 200;
                case 201:
                    try {
                        // This payload uses the capitalised keys Id and Name.
                        Cache.moviesCategory = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(jsonString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("Id");
                            String name = jsonObject.getString("Name");

                            MovieCategory movieCategory = new MovieCategory(id, name);
                            Cache.moviesCategory.add(movieCategory);
                        }
                    } catch (JSONException e) {
                        return 201;
                    }
                    return 201;
                case 202:
                    try {
                        Cache.movieCategoryConnection = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(jsonString);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String movieId = jsonObject.getString("movieId");
                            // Each element links a movie id to an array of category names. The id
                            // for each name is looked up through RowBuilder rather than read from
                            // the payload.
                            JSONArray catArray = jsonObject.getJSONArray("category");

                            List<MovieCategory> movieCategoryList = new ArrayList<>();

                            for (int j = 0; j < catArray.length(); j++) {
                                MovieCategory movieCategory = new MovieCategory(RowBuilder.INSTANCE.getCategoryIdByName(catArray.getString(j)), catArray.getString(j));
                                movieCategoryList.add(movieCategory);
                            }

                            MovieCategoryConnection movieCategoryConnection = new MovieCategoryConnection(movieId, movieCategoryList);
                            Cache.movieCategoryConnection.add(movieCategoryConnection);
                        }

                        MovieDataSourceBuilder movieDataSourceBuilder = new MovieDataSourceBuilder();
                        // Needs Cache.movies from type 200 and Cache.moviesCategory from type 201
                        // to have been loaded first, otherwise categories are attached to whatever
                        // those fields held before.
                        Cache.movies = movieDataSourceBuilder.attachCategories(Cache.movies, Cache.movieCategoryConnection);
                        // Runs after attachCategories, so it receives the movie list with
                        // categories attached.
                        Cache.movieDataSources = movieDataSourceBuilder.buildDataSources(Cache.movies, Cache.moviesCategory);
                    } catch (JSONException e) {
                        return 202;
                    }
                    return 202;

                case 203:
                    try {
                        // Unlike most types, this payload is a single object with an id and a
                        // movies_id array.
                        JSONObject object = new JSONObject(jsonString);
                        String id = object.getString("id");
                        List<String> moviesIds = new ArrayList<>();
                        JSONArray jsonArray = object.getJSONArray("movies_id");
                        // The bound i <= length() - 1 visits the same indexes as i < length(); an
                        // empty array leaves moviesIds empty.
                        for (int i = 0; i <= jsonArray.length() - 1; i++) {
                            moviesIds.add(jsonArray.getString(i));
                        }
                        // Assigned only after the whole array is read, so a parse failure leaves
                        // the previous suggestion in place.
                        Cache.suggestedMovies = new SuggestedMovies(id, moviesIds);
                    } catch (JSONException e) {
                        return 203;
                    }
                    return 203;
                case 300:
                    try {
                        Cache.series = new ArrayList<>();
                        Cache.seriesPackage = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(jsonString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String age = jsonObject.getString("age");
                            String name = jsonObject.getString("name");
                            String rating = jsonObject.getString("rating");
                            String seriesPackageId = jsonObject.getString("seriesPackageId");
                            String numberOfSeasons = jsonObject.getString("numberOfSeasons");
                            String seriesName = jsonObject.getString("seriesName");
                            String logoV2 = jsonObject.getString("logoV2");

                            Series series = new Series(id, age, name, rating, seriesPackageId, numberOfSeasons, seriesName, logoV2);
                            Cache.series.add(series);
                            // The package list is filled with seriesName values, not
                            // seriesPackageId, and then deduplicated.
                            Cache.seriesPackage.add(seriesName);
                        }
                        Cache.seriesPackage = contentSearcher.distinct(Cache.seriesPackage);
                    } catch (JSONException e) {
                        return 300;
                    }
                    return 300;
                case 301:
                    // Seasons of every series go into one list and are tied to their series only
                    // through seriesId.
                    Cache.seasons = new ArrayList<>();

                    try {
                        JSONArray jsonArray = new JSONArray(jsonString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            String seriesId = jsonObject.getString("seriesId");
                            String description = jsonObject.getString("description");
                            String year = jsonObject.getString("year");
                            String actors = jsonObject.getString("actors");
                            String director = jsonObject.getString("director");
                            String logoV2 = jsonObject.getString("logoV2");

                            Season season = new Season(id, name, seriesId, description, year, actors, director, logoV2);
                            Cache.seasons.add(season);
                        }
                    } catch (JSONException e) {
                        return 301;
                    }
                    return 301;
                case 302:
                    try {
                        Cache.episodes = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(jsonString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            String seriesSeasonsId = jsonObject.getString("seriesSeasonsId");
                            String link = jsonObject.getString("link");
                            String titleArabicLink = jsonObject.getString("titleArabicLink");
                            String titleEnglishLink = jsonObject.getString("titleEnglishLink");
                            String titleKurdishLink = jsonObject.getString("titleKurdishLink");
                            String episodeLink = jsonObject.getString("episodeLink");

                            // The loop index is passed in as the episode's position, so positions
                            // follow payload order starting at 0.
                            Episodes eps = new Episodes(id, name, seriesSeasonsId, link, titleArabicLink, titleEnglishLink, titleKurdishLink, episodeLink, i);
                            Cache.episodes.add(eps);

                            // Set from the first element only; an empty array leaves firstEpisode
                            // as it was before this load.
                            if (i == 0) {
                                Cache.firstEpisode = Cache.episodes.get(0);
                            }
                        }
                    } catch (JSONException e) {
                        return 302;
                    }
                    return 302;

                case 400:
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String itemID = jsonObject.getString("itemID");
                        String title = jsonObject.getString("title");
                        String content = jsonObject.getString("content");
                        String color = jsonObject.getString("color");
                        String linkV2 = jsonObject.getString("linkV2");

                        // The item id is set separately because the FrondImage constructor takes
                        // no id.
                        Cache.channelsFrondImage = new FrondImage(title, content, color, linkV2);
                        Cache.channelsFrondImage.setItemId(itemID);

                        // Loading the channel banner also resets the selected category to All.
                        Cache.currentCategory = "All";
                    } catch (JSONException e) {
                        return 400;
                    }
                    return 400;
                case 401:
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String itemID = jsonObject.getString("itemID");
                        String title = jsonObject.getString("title");
                        String content = jsonObject.getString("content");
                        String color = jsonObject.getString("color");
                        String linkV2 = jsonObject.getString("linkV2");

                        // An itemID of 0 means no linked movie, and the banner keeps the payload's
                        // own title and content.
                        if (!itemID.equalsIgnoreCase("0")) {
                            // Searches Cache.movies, so type 200 must have loaded; categories
                            // appear in the content line only once type 202 has attached them.
                            for (int i = 0; i < Cache.movies.size(); i++) {
                                Movie movie = Cache.movies.get(i);
                                if (movie.getId().equalsIgnoreCase(itemID)) {
                                    //set headerMovie
                                    String categoryName = "";
                                    if (movie.getCategories() != null && movie.getCategories().size() > 0) {
                                        // The string form of the names has its square brackets
                                        // removed, so [Action, Drama] becomes Action, Drama, and
                                        // content then reads like 120 | 13+ | Action, Drama.
                                        categoryName = RowBuilder.INSTANCE.getCategoryNames(movie.getCategories()).toString().replace("[", "").replace("]", "");
                                    }
                                    // Only the first matching movie overrides title and content.
                                    // With no match they stay as sent and headerMovie is left
                                    // unchanged.
                                    title = movie.getName();
                                    content = movie.getDuration() + " | " + movie.getAge() + " | " + categoryName;
                                    Cache.headerMovie = movie;
                                    break;
                                }
                            }
                        }

                        Cache.moviesFrondImage = new FrondImage(title, content, color, linkV2);
                    } catch (JSONException ignore) {
                        return 401;
                    }
                    return 401;
                case 402:
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String itemID = jsonObject.getString("itemID");
                        String title = jsonObject.getString("title");
                        String content = jsonObject.getString("content");
                        String color = jsonObject.getString("color");
                        String linkV2 = jsonObject.getString("linkV2");

                        // Same 0 convention as the movie banner; the search runs over
                        // Cache.series, which type 300 fills.
                        if (!itemID.equalsIgnoreCase("0")) {
                            for (Series series : Cache.series) {
                                if (series.getId().equalsIgnoreCase(itemID)) {
                                    //set headerSeries
                                    title = series.getName();
                                    // For age 13+ and 3 seasons this gives 13+ | Season 3.
                                    content = series.getAge() + " | Season " + series.getNumberOfSeasons();
                                    Cache.headerSeries = series;
                                    break;
                                }
                            }
                        }

                        Cache.seriesFrondImage = new FrondImage(title, content, color, linkV2);
                    } catch (JSONException ignore) {
                        return 402;
                    }
                    return 402;
                case 500:
                    try {
                        final Gson gson = new Gson();
                        // Gson maps the whole payload onto AdResultDto, and the mapper turns that
                        // into the campaign list.
                        final AdResultDto result = gson.fromJson(jsonString, AdResultDto.class);
                        Cache.campaigns = AdResultDto.AdResultMapper.toAdModels(result);
                        // Runs after campaigns is assigned, so if storing fails the catch below
                        // still replaces campaigns with an empty list.
                        AdPlacements.storeAds(result);
                    } catch (Exception ignore) {
                        // Any failure, malformed JSON included, leaves an empty list rather than
                        // null, and 500 is returned either way.
                        Cache.campaigns = Collections.emptyList();
                    }
                    return 500;
                //my channels
                case 700:
                    try {
                        JSONArray jsonArray = new JSONArray(jsonString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String myChannel = jsonArray.getString(i);
                            // Each id is written as both key and value in the channel preferences
                            // file. Existing keys are never cleared here, so repeated loads only
                            // add entries, and apply writes asynchronously.
                            SharedPreferences.Editor editor = context.getSharedPreferences("channel", Context.MODE_PRIVATE).edit();
                            editor.putString(myChannel, myChannel);
                            editor.apply();
                        }
                    } catch (JSONException ignore) {
                        return 700;
                    }
                    return 700;
                //my movies
                case 701:
                    try {
                        JSONArray jsonArray = new JSONArray(jsonString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String myChannel = jsonArray.getString(i);
                            // Same scheme as type 700, using the movie preferences file.
                            SharedPreferences.Editor editor = context.getSharedPreferences("movie", Context.MODE_PRIVATE).edit();
                            editor.putString(myChannel, myChannel);
                            editor.apply();
                        }
                    } catch (JSONException ignore) {
                        return 701;
                    }
                    return 701;
                //my series
                case 702:
                    try {
                        JSONArray jsonArray = new JSONArray(jsonString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String myChannel = jsonArray.getString(i);
                            // Same scheme as type 700, using the series preferences file.
                            SharedPreferences.Editor editor = context.getSharedPreferences("series", Context.MODE_PRIVATE).edit();
                            editor.putString(myChannel, myChannel);
                            editor.apply();
                        }
                    } catch (JSONException ignore) {
                        return 702;
                    }
                    return 702;
            }
        }
        // Reached for a null payload or a request type with no case.
        return 0;
    }
}
