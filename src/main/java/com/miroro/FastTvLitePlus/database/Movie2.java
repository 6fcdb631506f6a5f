package com.miroro.FastTvLitePlus.database;

/**
 * A downloaded movie (table movie2). The callers store the title under image, the duration under
 * subtitle, the size under url and the logo under name; movie holds the whole Movie as JSON.
 */
public class Movie2 {
    private final int movieId;
    private final String image;
    private final String category;
    private final String subtitle;
    private final String url;
    private final String name;
    private final String link;
    private final String filePath;
    private String movie;

    public Movie2(int movieId, String image, String category, String subtitle, String url, String name, String link, String filePath) {
        this.movieId = movieId;
        this.image = image;
        this.category = category;
        this.subtitle = subtitle;
        this.url = url;
        this.name = name;
        this.link = link;
        this.filePath = filePath;
    }

    public int getMovieId() {
        return movieId;
    }

    public String getImage() {
        return image;
    }

    public String getCategory() {
        return category;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMovie() {
        return movie;
    }

    public void setMovie(String movie) {
        this.movie = movie;
    }
}
