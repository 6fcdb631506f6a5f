/*
 * Plain holder for one season: eight strings fixed by the constructor and read through getters,
 * with no setters, serialization annotations or Parcelable support. seriesId refers to a parent by
 * id only, and nothing here checks it.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

@Keep
public class Season {
    private String id;
    private String name;
    private String seriesId;
    private String description;
    private String year;
    private String actors;
    private String director;
    private String logo;

    /**
     * Parameter order is id, name, seriesId, description, year, actors, director, logo. Every
     * argument is a String, so swapped values compile silently.
     */
    public Season(String id, String name, String seriesId, String description, String year, String actors, String director, String logo) {
        this.id = id;
        this.name = name;
        this.seriesId = seriesId;
        this.description = description;
        this.year = year;
        this.actors = actors;
        this.director = director;
        this.logo = logo;
    }

    public String getActors() {
        return actors;
    }

    public String getDescription() {
        return description;
    }

    public String getDirector() {
        return director;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getYear() {
        return year;
    }
}
