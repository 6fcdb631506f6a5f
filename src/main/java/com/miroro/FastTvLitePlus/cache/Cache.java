/*
 * Process-wide state for the app, held in public static fields that any class reads and assigns
 * directly. It holds the user identifiers, the loaded channel, movie and series lists, the package
 * and filter selections, the header items, the favorite file names and the integer codes that tag
 * requests and results. Nothing is reset or guarded here, so every reader sees whatever value was
 * last assigned, and unassigned lists stay null until some caller fills them.
 */
package com.miroro.FastTvLitePlus.cache;

import com.miroro.FastTvLitePlus.model.Channel;
import com.miroro.FastTvLitePlus.model.ChannelsDataSource;
import com.miroro.FastTvLitePlus.model.CheckVersion;
import com.miroro.FastTvLitePlus.model.Episodes;
import com.miroro.FastTvLitePlus.model.FrondImage;
import com.miroro.FastTvLitePlus.model.Movie;
import com.miroro.FastTvLitePlus.model.MovieCategory;
import com.miroro.FastTvLitePlus.model.MovieCategoryConnection;
import com.miroro.FastTvLitePlus.model.MovieDataSource;
import com.miroro.FastTvLitePlus.model.Season;
import com.miroro.FastTvLitePlus.model.Series;
import com.miroro.FastTvLitePlus.model.SuggestedMovies;
import com.miroro.FastTvLitePlus.newversion.model.Campaign;

import java.util.List;

public class Cache {

    /**
     * Both stay null until assigned elsewhere, so readers must handle the unset case.
     */
    public static String userId;
    public static String uuid;

    //Channel Data
    public static List<Channel> channels;

    /**
     * The package list, the index and the current package name are separate fields, and nothing
     * here keeps them in step, so a caller that changes one must update the others itself.
     */
    public static List<String> channelsPackage;

    public static int channelPackageIndex;

    public static String channelCurrentPackage;

    public static List<String> channelsCategory;

    public static List<ChannelsDataSource> channelsDataSource;

    //Movie Data
    public static  List<Movie> movies;

    public static List<String> moviesPackage;

    public static int moviePackageIndex = 0;

    public static String movieCurrentPackage;

    /**
     * Unset, both bounds are 0.0, which is indistinguishable from a real zero rate.
     */
    public static double movieFirstRate;
    public static double movieLastRate;

    public static List<MovieCategory> moviesCategory;

    public static List<MovieDataSource> movieDataSources;

    public static List<MovieCategoryConnection> movieCategoryConnection;

    public static SuggestedMovies suggestedMovies;

    public static List<String> moviesYears;
    public static String lastYear;
    public static String firstYear;


    //TvSeries Data
    public static  List<Series> series;
    public static List<Season> seasons;
    public static List<Episodes> episodes;

    public static List<String> seriesPackage;
    public static int seriesPackageIndex = 0;
    /**
     * Unlike the channel and movie current-package fields, which start null, the series selection
     * starts as "all".
     */
    public static String seriesCurrentPackage = "all";

    public static double seriesFirstRate;
    public static double seriesLastRate;


    //Frond Images
    public static FrondImage channelsFrondImage;
    public static FrondImage moviesFrondImage;
    public static FrondImage seriesFrondImage;

    public static String currentCategory;

    /**
     * The three favorite file names differ, so channel, movie and series favorites are kept apart.
     */
    public static final String CHANNEL_FAVORITE_FILE_NAME = "channel";
    public static final String MOVIE_FAVORITE_FILE_NAME = "movie";
    public static final String SERIES_FAVORITE_FILE_NAME = "series";


    public static Movie headerMovie;
    public static Series headerSeries;

    public static Episodes firstEpisode;



    /**
     * Request codes are grouped by hundreds: 1xx channels, 2xx movies, 3xx series, 4xx front
     * images, 5xx advertisement and user saves, 6xx favorite clicks, 7xx saved favorites, 8xx and
     * 9xx version check and events. Every code in this class is distinct, so a handler that
     * receives one back can tell the requests apart.
     */
    public static final int REQUEST_API_CHANNELS = 100;

    public static final int REQUEST_API_MOVIES = 200;
    public static final int REQUEST_API_MOVIES_CATEGORIES = 201;
    public static final int REQUEST_API_MOVIES_CATEGORIES_CONNECTION= 202;
    public static final int REQUEST_API_MOVIES_SUGGESTED= 203;


    public static final int REQUEST_API_TV_SERIES = 300;
    public static final int REQUEST_API_TV_SERIES_SEASON = 301;
    public static final int REQUEST_API_TV_SERIES_EPISODE = 302;


    public static final int REQUEST_API_FROND_IMAGE_CHANNEL = 400;
    public static final int REQUEST_API_FROND_IMAGE_MOVIES = 401;
    public static final int REQUEST_API_FROND_IMAGE_TV_SERIES = 402;

    public static final int REQUEST_API_ADVERTISEMENT= 500;

    public static final int REQUEST_SAVE_USER = 501;
    public static final int REQUEST_SAVE_USER_SOCIAL_INFO = 502;
    public static final int REQUEST_SAVE_USER_LOCATION = 503;
    public static final int REQUEST_SAVE_USER_TOKEN = 504;

    public static final int REQUEST_FAVORITE_CHANNEL_CLICK = 600;
    public static final int REQUEST_FAVORITE_MOVIE_CLICK = 601;
    public static final int REQUEST_FAVORITE_SERIES_CLICK = 602;

    /**
     * Click codes sit at 5000 and up, apart from the hundred-based request groups.
     */
    public static final int REQUEST_ON_CHANNEL_CLICK = 5000;
    public static final int REQUEST_ON_MOVIE_CLICK = 5001;
    public static final int REQUEST_ON_SERIES_CLICK = 5002;

    public static final int REQUEST_SAVED_FAVORITE_CHANNEL = 700;
    public static final int REQUEST_SAVED_FAVORITE_MOVIES = 701;
    public static final int REQUEST_SAVED_FAVORITE_SERIES = 702;

    public static final int REQUEST_FILTER = 2000;



    /**
     * Result codes 2001 to 2003 follow directly after REQUEST_FILTER (2000) and still share no
     * value with any request code.
     */
    public static final int RESULT_CHANNELS = 2001;
    public static final int RESULT_MOVIES = 2002;
    public static final int RESULT_TV_SERIES = 2003;

    public static final int REQUEST_TV_CHANNEL_PLAYER = 1001;

    public static final int REQUEST_SAVE_EVENTS = 900;
    public static final int REQUEST_CHECK_VERSION = 800;


    /**
     * Both states start at 0 and are changed only by assignment from outside this class.
     */
    public static int footerState = 0;
    public static int componentState = 0;

    public static boolean isLatestVersion;

    public static CheckVersion checkVersion;

    public static List<Campaign> campaigns;




}
