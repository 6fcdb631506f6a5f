/*
 * Holds the result of a version check: a latest-version flag, a download link, cache settings in
 * CacheBean, and request on/off flags in RequestsBean. All members are plain getters and setters
 * with no logic. The two nested objects start out null, and the boolean flags start out false.
 * CacheBean also has a static appUseCache flag shared across the process, separate from each
 * instance's useCache.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

@Keep
public class CheckVersion {
    /**
     * false on a newly built object, so an unfilled result reads as not the latest version. The
     * getter is isLastVersion() and the setter is setIsLastVersion.
     */
    private boolean isLastVersion;
    private String downloadLink;

    /**
     * null until setCache supplies an object, so getCache can return null and callers need to
     * check it before reading timestamps.
     */
    private CacheBean cache;
    /**
     * null until setRequests supplies an object, so getRequests can return null.
     */
    private RequestsBean requests;

    public CacheBean getCache() {
        return cache;
    }

    /**
     * Cache policy: one useCache switch plus separate long timestamps for channels, movies and
     * series, each 0 until set.
     */
    @Keep
    public static class CacheBean {
        private boolean useCache;
        private long channelCacheTimestamp;
        private long movieCacheTimestamp;
        private long seriesCacheTimestamp;

        /**
         * Static and mutable: it holds one value for the whole process, shared by every CacheBean
         * and independent of the instance field useCache. It starts as true.
         */
        public static boolean appUseCache = true;

        public long getChannelCacheTimestamp() {
            return channelCacheTimestamp;
        }

        public long getMovieCacheTimestamp() {
            return movieCacheTimestamp;
        }

        public long getSeriesCacheTimestamp() {
            return seriesCacheTimestamp;
        }

        public boolean isUseCache() {
            return useCache;
        }

        public void setChannelCacheTimestamp(long channelCacheTimestamp) {
            this.channelCacheTimestamp = channelCacheTimestamp;
        }

        public void setMovieCacheTimestamp(long movieCacheTimestamp) {
            this.movieCacheTimestamp = movieCacheTimestamp;
        }

        public void setSeriesCacheTimestamp(long seriesCacheTimestamp) {
            this.seriesCacheTimestamp = seriesCacheTimestamp;
        }

        public void setUseCache(boolean useCache) {
            this.useCache = useCache;
        }
    }


    public String getDownloadLink() {
        return downloadLink;
    }

    public RequestsBean getRequests() {
        return requests;
    }

    public boolean isLastVersion() {
        return isLastVersion;
    }

    public void setCache(CacheBean cache) {
        this.cache = cache;
    }

    public void setIsLastVersion(boolean isLastVersion) {
        this.isLastVersion = isLastVersion;
    }

    public void setRequests(RequestsBean requests) {
        this.requests = requests;
    }

    /**
     * Twenty-one independent boolean switches, each false until set. Nothing in this class links
     * one flag to another.
     */
    @Keep
    public static class RequestsBean {

        private boolean location;
        private boolean getMovieVideoAds;
        private boolean getSeriesVideoAds;
        private boolean getChannelSubtitles;
        private boolean getFrondImage;
        private boolean getAdBanners;
        private boolean getChannelPopups;
        private boolean getMoviePopups;
        private boolean getSeriesPopups;
        private boolean saveUserToken;
        private boolean socialInformation;
        private boolean kpi;
        private boolean generalInformation;
        private boolean getFavouriteMovies;
        private boolean getFavouriteSeries;
        private boolean getFavouriteChannels;
        private boolean saveFavouriteSeries;
        private boolean saveFavouriteMovies;
        private boolean saveFavouriteChannels;
        private boolean saveMovieEpisodeHours;
        private boolean saveChannelHours;

        public boolean isLocation() {
            return location;
        }

        /**
         * A field with a get prefix produces accessors such as isGetMovieVideoAds and
         * setGetMovieVideoAds, so renaming a field means renaming both of its accessors.
         */
        public boolean isGetMovieVideoAds() {
            return getMovieVideoAds;
        }

        public boolean isGetSeriesVideoAds() {
            return getSeriesVideoAds;
        }

        public boolean isGetChannelSubtitles() {
            return getChannelSubtitles;
        }

        public boolean isGetFrondImage() {
            return getFrondImage;
        }

        public boolean isGetAdBanners() {
            return getAdBanners;
        }

        public boolean isGetChannelPopups() {
            return getChannelPopups;
        }

        public boolean isGetMoviePopups() {
            return getMoviePopups;
        }

        public boolean isGetSeriesPopups() {
            return getSeriesPopups;
        }

        public boolean isSaveUserToken() {
            return saveUserToken;
        }

        public boolean isSocialInformation() {
            return socialInformation;
        }

        public boolean isKpi() {
            return kpi;
        }

        public boolean isGeneralInformation() {
            return generalInformation;
        }

        public boolean isGetFavouriteMovies() {
            return getFavouriteMovies;
        }

        public boolean isGetFavouriteSeries() {
            return getFavouriteSeries;
        }

        public boolean isGetFavouriteChannels() {
            return getFavouriteChannels;
        }

        public boolean isSaveFavouriteSeries() {
            return saveFavouriteSeries;
        }

        public boolean isSaveFavouriteMovies() {
            return saveFavouriteMovies;
        }

        public boolean isSaveFavouriteChannels() {
            return saveFavouriteChannels;
        }

        public boolean isSaveMovieEpisodeHours() {
            return saveMovieEpisodeHours;
        }

        public boolean isSaveChannelHours() {
            return saveChannelHours;
        }

        /**
         * The setters are in alphabetical order, while the getters follow field order. Each flag
         * has exactly one isX getter and one setX setter, and neither has side effects.
         */
        public void setGeneralInformation(boolean generalInformation) {
            this.generalInformation = generalInformation;
        }

        public void setGetAdBanners(boolean getAdBanners) {
            this.getAdBanners = getAdBanners;
        }

        public void setGetChannelPopups(boolean getChannelPopups) {
            this.getChannelPopups = getChannelPopups;
        }

        public void setGetChannelSubtitles(boolean getChannelSubtitles) {
            this.getChannelSubtitles = getChannelSubtitles;
        }

        public void setGetFavouriteChannels(boolean getFavouriteChannels) {
            this.getFavouriteChannels = getFavouriteChannels;
        }

        public void setGetFavouriteMovies(boolean getFavouriteMovies) {
            this.getFavouriteMovies = getFavouriteMovies;
        }

        public void setGetFavouriteSeries(boolean getFavouriteSeries) {
            this.getFavouriteSeries = getFavouriteSeries;
        }

        public void setGetFrondImage(boolean getFrondImage) {
            this.getFrondImage = getFrondImage;
        }

        public void setGetMoviePopups(boolean getMoviePopups) {
            this.getMoviePopups = getMoviePopups;
        }

        public void setGetMovieVideoAds(boolean getMovieVideoAds) {
            this.getMovieVideoAds = getMovieVideoAds;
        }

        public void setGetSeriesPopups(boolean getSeriesPopups) {
            this.getSeriesPopups = getSeriesPopups;
        }

        public void setGetSeriesVideoAds(boolean getSeriesVideoAds) {
            this.getSeriesVideoAds = getSeriesVideoAds;
        }

        public void setKpi(boolean kpi) {
            this.kpi = kpi;
        }

        public void setLocation(boolean location) {
            this.location = location;
        }

        public void setSaveChannelHours(boolean saveChannelHours) {
            this.saveChannelHours = saveChannelHours;
        }

        public void setSaveFavouriteChannels(boolean saveFavouriteChannels) {
            this.saveFavouriteChannels = saveFavouriteChannels;
        }

        public void setSaveFavouriteMovies(boolean saveFavouriteMovies) {
            this.saveFavouriteMovies = saveFavouriteMovies;
        }

        public void setSaveFavouriteSeries(boolean saveFavouriteSeries) {
            this.saveFavouriteSeries = saveFavouriteSeries;
        }

        public void setSaveMovieEpisodeHours(boolean saveMovieEpisodeHours) {
            this.saveMovieEpisodeHours = saveMovieEpisodeHours;
        }

        public void setSaveUserToken(boolean saveUserToken) {
            this.saveUserToken = saveUserToken;
        }

        public void setSocialInformation(boolean socialInformation) {
            this.socialInformation = socialInformation;
        }
    }
}
