/*
 * Shows one movie's details, taken from a Movie passed in the launching intent, and sends the user
 * on to playback, download, sharing, favorites and suggested titles. onCreate fills the views,
 * sends a tag request under code 203 (the same code onChannelSelected and onIndex check to build
 * the suggested row from Cache), restores favorite state from the "movie" preferences, animates
 * the rating bar and sets up a campaign banner. onClick and the subtitle dialogs funnel playback
 * through openPlayer, which picks the offline download player or the online player. Banner view
 * events build up in saveEvents until onStop sends them, and downloads run through a one-shot
 * LiveData observer that starts DownloadService.
 */
package com.miroro.FastTvLitePlus

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.bannerads.view.BannerView
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.miroro.FastTvLitePlus.adapter.MoviesAdapter
import com.miroro.FastTvLitePlus.cache.Cache
import com.miroro.FastTvLitePlus.config.RemoteConfigKey
import com.miroro.FastTvLitePlus.database.Movie2
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener
import com.miroro.FastTvLitePlus.dialog.IntValueListener
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener
import com.miroro.FastTvLitePlus.dialog.TypedPositionListener
import com.miroro.FastTvLitePlus.downloader.DownloadService
import com.miroro.FastTvLitePlus.viewmodel.DetailViewModel
import com.miroro.FastTvLitePlus.model.Movie
import com.miroro.FastTvLitePlus.model.MovieCategory
import com.miroro.FastTvLitePlus.model.SaveFavoriteMovie
import com.miroro.FastTvLitePlus.model.ValueLabel
import com.miroro.FastTvLitePlus.network.ApiRequestTask
import com.miroro.FastTvLitePlus.network.CacheLoadTask
import com.miroro.FastTvLitePlus.newversion.campaign.getPlacements
import com.miroro.FastTvLitePlus.newversion.campaign.sendSaveEvents
import com.miroro.FastTvLitePlus.newversion.campaign.AdType
import com.miroro.FastTvLitePlus.newversion.campaign.CampaignType
import com.miroro.FastTvLitePlus.newversion.campaign.EventType
import com.miroro.FastTvLitePlus.newversion.campaign.RowBuilder
import com.miroro.FastTvLitePlus.newversion.model.Placement
import com.miroro.FastTvLitePlus.newversion.model.SaveEvent
import com.miroro.FastTvLitePlus.players.MoviePlayerActivity
import com.miroro.FastTvLitePlus.players.PlayDownloadActivity
import com.miroro.FastTvLitePlus.util.AdLinkDialog
import com.miroro.FastTvLitePlus.util.AppUtils
import com.miroro.FastTvLitePlus.util.DeviceInfo
import com.miroro.FastTvLitePlus.util.glide.GlideOptions
import es.dmoral.toasty.Toasty
import timber.log.Timber
import org.json.JSONObject
import java.io.File

/**
 * Acts as its own click, dialog and request callback receiver, so every listener and
 * ApiRequestTask created here passes this activity for those roles.
 */
class MovieDetailActivity : BaseActivity(), View.OnClickListener, ChannelSelectListener,
    TypedPositionListener<Movie>, IntValueListener, NamedPositionListener,
    ApiRequestTask.Callback {

    /**
     * Filled from the "movie" parcelable extra in onCreate; the activity finishes before any other
     * use if it is absent, which the many !! accesses below rely on.
     */
    private var movie: Movie? = null
    /**
     * Heart icon whose background and click animation mirror the favorite state; it is set
     * non-clickable in onCreate, so it only reacts to performClick calls made from the favorite
     * layout's handler.
     */
    private var favoriteButton: Button? = null
    private var viewModel: DetailViewModel? = null
    private var bannerView: BannerView? = null
    /**
     * Held only so the arabic and english handlers can dismiss the dialog opened by
     * showSubtitleDialog; it stays null until that dialog has been shown once.
     */
    private var subtitleDialog: AlertDialog? = null
    /**
     * Both come from intent extras ("is_download", "downloaded_movie"); when the flag is set and
     * there is no network, playback switches to the local file path.
     */
    private var isDownloaded = false
    private var downloadedMoviePath: String? = null
    /**
     * Kept in a field so the observer in startDownload can unregister itself from the same
     * LiveData after its first emission.
     */
    private var downloadLiveData: LiveData<Movie2>? = null
    /**
     * View events recorded by the banner fade-in listener and used by the ad dialog; the list is
     * handed to sendSaveEvents on every onStop.
     */
    private val saveEvents: MutableList<SaveEvent> = ArrayList()

    /**
     * Opens PiningActivity with the given host name as the "value" extra and closes this screen,
     * so back navigation does not return here.
     */
    override fun onNamedPosition(hostname: String, i: Int) {
        val intent = Intent(this, PiningActivity::class.java)
        intent.putExtra("value", hostname)
        startActivity(intent)
        finish()
    }

    override fun hasMirror(): Boolean {
        return false
    }


    /**
     * Click on a suggested movie: starts a fresh detail screen for that movie on top of this one
     * without finishing the current one.
     */
    override fun onTypedPosition(movie: Movie, i: Int) {
        val intent = Intent(this, MovieDetailActivity::class.java)
        intent.putExtra("movie", movie)
        startActivity(intent)
    }

    /**
     * Only request code 203 is handled; the selected label is passed as the single argument of a
     * CacheLoadTask under the same code, whose completion is expected to reach onIndex(203).
     */
    override fun onChannelSelected(requestCode: Int, response: ValueLabel) {
        val s = response.label
        if (requestCode == 203) {
            val cacheLoadTask = CacheLoadTask(this@MovieDetailActivity, 203)
            cacheLoadTask.execute(
                *arrayOf<String>(
                    s
                )
            )
        }
    }

    /**
     * Treats null, empty and the literal text "null" in any case as missing, so a link field
     * holding "NULL" hides its subtitle button just like an empty one.
     */
    private fun isValidValue(s: String?): Boolean {
        return s != null && s.length > 0 && !s.equals("null", ignoreCase = true)
    }

    /**
     * On API 23+ a network counts only if the active one has a Wi-Fi, cellular or Ethernet
     * transport, so a network with none of those reports false; older versions fall back to the
     * connected state of activeNetworkInfo.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = manager.activeNetwork ?: return false
            val capabilities = manager.getNetworkCapabilities(activeNetwork) ?: return false
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }
        val activeNetworkInfo = manager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Subtitle choice from the layout shown by showSubtitleDialog: starts the player with type
     * "arabic" and then closes that dialog if it exists.
     */
    fun arabic(view: View?) {
        openPlayer("arabic")
        if (subtitleDialog != null) {
            subtitleDialog!!.dismiss()
        }
    }


    override fun onError(e: Exception, i: Int) {}

    /**
     * Checks, in order, the runtime POST_NOTIFICATIONS grant on API 33+, the app-wide notification
     * switch, and then, only when a channel id is given, that channel's importance; any Throwable
     * in the channel lookup yields false.
     */
    private fun isNotificationEnabled(context: Context, channelId: String?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS)) return false
        }


        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled())
            return false


        // Callers in this file always pass null, so their result depends only on the permission
        // and the app-wide switch.
        if (channelId == null) return true


        return try {
            val manager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.getNotificationChannel(channelId).importance != NotificationManager.IMPORTANCE_NONE
            } else {
                TODO("VERSION.SDK_INT < O")
            }
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Thin wrapper over ContextCompat.checkSelfPermission comparing the result with
     * PERMISSION_GRANTED.
     */
    private fun hasPermission(context: Context, permission: String): Boolean {
        val result = ContextCompat.checkSelfPermission(context, permission)
        return result == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Used when the movie has no main link and no package rule applies; the inflated layout's
     * buttons are expected to call arabic or english, which dismiss the dialog through
     * subtitleDialog.
     */
    private fun showSubtitleDialog() {
        val builder = AlertDialog.Builder(this, R.style.ChooseSubtitleStyle)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.choose_subtitle_language, null)
        builder.setView(dialogView)
        subtitleDialog = builder.show()
    }

    /**
     * Shows one button per subtitle language whose link passes isValidValue, plus a "no subtitle"
     * button that is always visible; each button starts the player with its own type string and
     * dismisses the dialog.
     */
    private fun showSubtitleOptions() {
        val builder = AlertDialog.Builder(this, R.style.ChooseSubtitleStyle)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.choose_subtitle_language_2, null)
        val englishSubtitle = dialogView.findViewById<Button>(R.id.english_subtitle)
        val arabicSubtitle = dialogView.findViewById<Button>(R.id.arabic_subtitle)
        val kurdishSubtitle = dialogView.findViewById<Button>(R.id.kurdish_subtitle)
        val withoutSubtitle = dialogView.findViewById<Button>(R.id.none_subtitle)

        // For example, a movie with only titleArabicLink set shows just the Arabic and no-subtitle
        // buttons.
        if (!isValidValue(movie!!.titleEnglishLink)) {
            englishSubtitle.visibility = View.GONE
        }
        if (!isValidValue(movie!!.titleArabicLink)) {
            arabicSubtitle.visibility = View.GONE
        }
        if (!isValidValue(movie!!.titleKurdishLink)) {
            kurdishSubtitle.visibility = View.GONE
        }

        // The dialog must be shown before the listeners are attached because each listener
        // captures the returned dialog to dismiss it.
        builder.setView(dialogView)
        val dialog = builder.show()

        englishSubtitle.setOnClickListener {
            openPlayer("englishSubtitle")
            dialog.dismiss()
        }
        arabicSubtitle.setOnClickListener {
            openPlayer("arabicSubtitle")
            dialog.dismiss()
        }

        kurdishSubtitle.setOnClickListener {
            openPlayer("kurdishSubtitle")
            dialog.dismiss()
        }

        withoutSubtitle.setOnClickListener {
            openPlayer("none")
            dialog.dismiss()
        }
    }


    /**
     * The type string selects the stream or subtitle in MoviePlayerActivity; it is ignored on the
     * offline branch, which hands only the saved file path to PlayDownloadActivity.
     */
    fun openPlayer(type: String?) {
        // The download player is used only when the movie was opened as downloaded and there is no
        // usable network; with a network the online player is preferred even for downloaded
        // movies.
        if (isDownloaded && !isNetworkAvailable(this)) {
            Timber.d(downloadedMoviePath)
            val intent = Intent(this@MovieDetailActivity, PlayDownloadActivity::class.java)
            intent.putExtra("downloaded_movie", downloadedMoviePath)
            startActivity(intent)
        } else {
            val moviePlayerIntent = Intent(this@MovieDetailActivity, MoviePlayerActivity::class.java)
            moviePlayerIntent.putExtra("movie", movie)
            moviePlayerIntent.putExtra("type", type)
            startActivity(moviePlayerIntent)
        }
    }

    /**
     * Counterpart of arabic for the English choice in the layout shown by showSubtitleDialog.
     */
    fun english(view: View?) {
        openPlayer("english")
        if (subtitleDialog != null) {
            subtitleDialog!!.dismiss()
        }
    }

    /**
     * Builds the suggested row in the order of Cache.suggestedMovies.moviesId, matching each id
     * against Cache.movies case-insensitively; ids with no match are skipped and every cached
     * movie sharing an id is added.
     */
    override fun onIndex(requestCode: Int) {
        if (requestCode == 203) {
            val movieList: MutableList<Movie> = ArrayList()
            for (index in 0 until Cache.suggestedMovies.moviesId.size) {
                val movieId = Cache.suggestedMovies.moviesId[index] as String
                for (j in 0 until Cache.movies.size) {
                    val movie = Cache.movies[j]
                    if (movie.id.equals(movieId, ignoreCase = true)) {
                        movieList.add(movie)
                    }
                }
            }

            // The adapter reports taps back through onTypedPosition, which opens the tapped movie
            // in a new detail screen.
            val suggestedMoviesAdapter = MoviesAdapter(this)
            suggestedMoviesAdapter.setClickListener(this)
            suggestedMoviesAdapter.setMovies(movieList, true)
            val layoutManager = LinearLayoutManager(this@MovieDetailActivity, RecyclerView.HORIZONTAL, false)
            val recyclerView = findViewById<RecyclerView>(R.id.suggested_movies)
            recyclerView.layoutManager = layoutManager
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = suggestedMoviesAdapter
        }
    }

    /**
     * Central click dispatcher for the close, trailer, play, share, favorite and download views
     * wired up in onCreate.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.image_view_close_movie -> finish()
            R.id.image_view_play_movie_trailer -> openPlayer("trailer")
            // Play decision: offline with a download plays the local file; otherwise a valid main
            // link offers subtitle choices; otherwise "arabic movies" and "turkish movies"
            // packages play directly as "arabic"; anything else shows the simpler subtitle dialog.
            R.id.material_button_play_movie -> {
                val currentPackage = Cache.movieCurrentPackage
                if (isDownloaded && !isNetworkAvailable(this)) {
                    openPlayer("none")
                } else {
                    if (isValidValue(movie!!.link)) {
                        showSubtitleOptions()
                    } else {
                        if (currentPackage != null &&
                            (currentPackage.equals("arabic movies", ignoreCase = true) ||
                                    currentPackage.equals("turkish movies", ignoreCase = true))
                        ) {
                            openPlayer("arabic")
                        } else {
                            showSubtitleDialog()
                        }
                    }
                }
            }

            // Shares a plain-text link built by AppUtils.buildShareUri from the movie id through
            // the system chooser; any failure is only logged.
            R.id.linear_layout_share_movie -> {
                val shareIntent: Intent
                try {
                    shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.setType("text/plain")
                    val shareMovie = "My application name"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareMovie)
                    val shareUrl = AppUtils.buildShareUri("movie", movie!!.id).toString()
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
                    startActivity(Intent.createChooser(shareIntent, "choose one"))
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }

            // The layout's tag, "fill" or "empty", holds the current favorite state; a favorite is
            // stored in the "movie" preferences with the movie id as both key and value, which
            // onCreate reads back.
            R.id.linear_layout_favorite_movie -> {
                val linearLayout = view as LinearLayout
                val sharedPreferences = getSharedPreferences("movie", MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                if (linearLayout.tag == "fill") {
                    linearLayout.tag = "empty"
                    editor.remove(movie!!.id)
                    editor.apply()
                    favoriteButton?.setBackgroundResource(R.drawable.ic_favorite_border_white)
                    favoriteButton!!.performClick()
                    // The server is told about the change with the flag as the string "false" here
                    // and "true" when adding, under request code 601.
                    val saveFavoriteMovie = SaveFavoriteMovie(
                        DeviceInfo.getUuid(),
                        DeviceInfo.getUserId(),
                        movie!!.id,
                        "false",
                        DeviceInfo.getAppVersionName(this, this.packageName),
                        DeviceInfo.getOsName()
                    )
                    val requestBody = Gson().toJson(saveFavoriteMovie)
                    // Sent only when online and the remote config enables favorite syncing;
                    // otherwise the change is kept only in local preferences.
                    if (isNetworkAvailable(this) &&
                        Cache.checkVersion.requests.isSaveFavouriteMovies
                    ) {
                        val requestTask =
                            ApiRequestTask(this, this, this, 601, requestBody)
                        requestTask.execute(*arrayOf<String>(RemoteConfigKey.SAVE_FAVORITE_MOVIES.toString()))
                    }
                } else {
                    linearLayout.tag = "fill"
                    editor.putString(movie!!.id, movie!!.id)
                    editor.apply()
                    favoriteButton?.setBackgroundResource(R.drawable.ic_favorite_white_fill)
                    favoriteButton!!.performClick()
                    val saveFavoriteMovie = SaveFavoriteMovie(
                        DeviceInfo.getUuid(),
                        DeviceInfo.getUserId(),
                        movie!!.id,
                        "true",
                        DeviceInfo.getAppVersionName(this, this.packageName),
                        DeviceInfo.getOsName()
                    )
                    val requestBody = Gson().toJson(saveFavoriteMovie)
                    if (isNetworkAvailable(this) &&
                        Cache.checkVersion.requests.isSaveFavouriteMovies
                    ) {
                        val requestTask =
                            ApiRequestTask(this, this, this, 601, requestBody)
                        requestTask.execute(*arrayOf<String>(RemoteConfigKey.SAVE_FAVORITE_MOVIES.toString()))
                    }
                }
            }

            // A new download starts only when DownloadService is not running; while it runs, the
            // user is told to enable notifications if they are off, or else that only one download
            // may run at a time.
            R.id.linear_layout_download_movie -> {
                val isRunning = AppUtils.isServiceRunning(applicationContext, DownloadService::class.java)
                if (!isRunning) {
                    val directory = getExternalFilesDir(null)
                    val freeSpace = directory!!.freeSpace
                    startDownload()
                } else if (!isNotificationEnabled(applicationContext, null)) {
                    Toasty.error(
                        this@MovieDetailActivity,
                        "Please, enable notification permission to see the progress",
                        Toast.LENGTH_LONG,
                        true
                    ).show()
                } else {
                    Toasty.error(
                        this@MovieDetailActivity,
                        "You can download one movie at a time",
                        Toast.LENGTH_LONG,
                        true
                    ).show()
                }
            }
        }
    }

    /**
     * Looks up the download record for this movie (its id parsed as Int, so a non-numeric id
     * throws) and reacts once: no record starts the service, a record whose file exists only
     * reports it, and a record whose file is gone is inserted again before the service is
     * restarted.
     */
    private fun startDownload() {
        downloadLiveData = viewModel!!.findById(movie!!.id.toInt())
        if (downloadLiveData != null) {
            downloadLiveData!!.observe(
                this@MovieDetailActivity,
                object : Observer<Movie2?> {
                    override fun onChanged(downloadedMovie: Movie2?) {
                        if (downloadedMovie == null) {
                            val context = this@MovieDetailActivity.applicationContext
                            // Missing notification permission only produces a warning; the
                            // download is still started as a foreground service.
                            if (!isNotificationEnabled(context, null)) {
                                Toasty.error(
                                    context,
                                    "Please, enable notification permission to see the progress",
                                    Toast.LENGTH_LONG,
                                    true
                                ).show()
                            }
                            val downloadServiceIntent =
                                Intent(this@MovieDetailActivity, DownloadService::class.java)
                            // The service receives the whole movie serialized to JSON under
                            // "movie_key" rather than as a parcelable.
                            downloadServiceIntent.putExtra("movie_key", Gson().toJson(movie))
                            ContextCompat.startForegroundService(this@MovieDetailActivity, downloadServiceIntent)
                        } else if (File(downloadedMovie.filePath).exists()) {
                            Toasty.success(
                                this@MovieDetailActivity,
                                "Movie already downloaded",
                                Toast.LENGTH_SHORT,
                                true
                            ).show()
                        } else {
                            viewModel!!.insert(downloadedMovie)
                            val downloadServiceIntent =
                                Intent(this@MovieDetailActivity, DownloadService::class.java)
                            downloadServiceIntent.putExtra("movie_key", Gson().toJson(movie))
                            ContextCompat.startForegroundService(this@MovieDetailActivity, downloadServiceIntent)
                        }
                        // Removing the observer after the first value stops later database changes
                        // for this id, such as progress updates, from starting the service again.
                        if (downloadLiveData != null) {
                            downloadLiveData!!.removeObserver(this)
                        }
                    }
                })
        }
    }

    /**
     * Listeners are attached before the movie extra is checked; if the extra is missing the
     * activity finishes right away and the rest of setup is skipped.
     */
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_movie_detail)
        viewModel = ViewModelProvider(this).get(DetailViewModel::class.java)
        val closeMovieView = findViewById<ImageView>(R.id.image_view_close_movie)
        val share = findViewById<LinearLayout>(R.id.linear_layout_share_movie)
        val layoutFavorite = findViewById<LinearLayout>(R.id.linear_layout_favorite_movie)
        layoutFavorite.setOnClickListener(this)
        val download = findViewById<LinearLayout>(R.id.linear_layout_download_movie)
        download.setOnClickListener(this)
        favoriteButton = findViewById<Button>(R.id.shine_button_favorite_movie)
        favoriteButton?.isClickable = false
        closeMovieView.setOnClickListener(this)
        share.setOnClickListener(this)

        val bannerImage = findViewById<ImageView>(R.id.image_view_detail_movie_logo)
        val title = findViewById<TextView>(R.id.text_view_frond_image_series_name)
        val category = findViewById<TextView>(R.id.text_view_category)
        val year = findViewById<TextView>(R.id.text_view_year)
        val age = findViewById<TextView>(R.id.text_view_age)
        val duration = findViewById<TextView>(R.id.text_view_duration)
        val actor = findViewById<TextView>(R.id.text_view_actor)
        val director = findViewById<TextView>(R.id.text_view_director)
        val description = findViewById<TextView>(R.id.text_view_detail_movie_description)
        val writers = findViewById<TextView>(R.id.text_view_writers)
        val awards = findViewById<TextView>(R.id.text_view_awards)

        val playMovie = findViewById<MaterialButton>(R.id.material_button_play_movie)
        playMovie.setOnClickListener(this)
        val playTrailer = findViewById<ImageView>(R.id.image_view_play_movie_trailer)
        playTrailer.setOnClickListener(this)
        movie = intent.getParcelableExtra("movie")
        if (movie == null) {
            finish()
            return
        }
        isDownloaded = intent.getBooleanExtra("is_download", false)
        downloadedMoviePath = intent.getStringExtra("downloaded_movie")
        // Loads the movie's inside image as a bitmap into the header, showing a broken-image
        // drawable if loading fails.
        GlideApp.with(this)
            .asBitmap()
            .load(movie!!.imageInside)
            .apply(GlideOptions.defaultOptions())
            .error(R.drawable.ic_broken_image)
            .into(bannerImage)

        title.text = movie!!.name
        actor.text = movie!!.stars
        director.text = movie!!.director

        // Joins category names with ", ", so categories Action and Drama first build "Action,
        // Drama, ".
        var joinedCategoryString = ""
        for (item: MovieCategory? in movie!!.categories)
            joinedCategoryString += item!!.name + ", "
        // drop the trailing ", " separator
        if (joinedCategoryString.length >= 2) {
            joinedCategoryString = joinedCategoryString.substring(0, joinedCategoryString.length - 2)
        }
        category.text = joinedCategoryString

        duration.text = movie!!.duration
        year.text = movie!!.year
        age.text = movie!!.age
        description.text = movie!!.description
        writers.text = movie!!.writers
        awards.text = movie!!.awards

        // The tag request under code 203 sends the movie id and user id as JSON; without a network
        // the suggested row is never filled.
        if (isNetworkAvailable(this)) {
            try {
                val jsonBody = JSONObject()
                jsonBody.put("id", movie!!.id)
                jsonBody.put("userId", DeviceInfo.getUserId())
                val task = ApiRequestTask(this, this, this, 203, jsonBody.toString())
                task.execute(RemoteConfigKey.MOVIES_TAG.toString())
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        // A favorite is recognised when the stored value for the movie's id equals that id,
        // ignoring case; the missing-key default "" never matches a real id.
        val preferences = getSharedPreferences("movie", MODE_PRIVATE)
        val favoriteId = preferences.getString(movie!!.id, "")
        if (favoriteId.equals(movie!!.id, ignoreCase = true)) {
            layoutFavorite.tag = "fill"
            // The tag set on the heart is a Boolean, separate from the "fill"/"empty" String tag
            // on the layout.
            favoriteButton?.performClick()
            favoriteButton?.setBackgroundResource(R.drawable.ic_favorite_white_fill)
            favoriteButton?.setTag(true)
        } else {
            layoutFavorite.tag = "empty"
            favoriteButton?.setBackgroundResource(R.drawable.ic_favorite_border_white)
            favoriteButton?.setTag(false)
        }

        val rateTextView = findViewById<TextView>(R.id.text_view_rate)
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)

        val circularProgressDrawable = progressBar.progressDrawable
        val rating = movie!!.rating
        val rate = rating.toDouble()

        // Picks the ring colour from the first threshold the rating reaches, so 7.3 gives
        // colorRateHigh, 8.0 gives colorRateExtraHigh and any negative rating falls through to
        // colorAccent.
        val rateColor = if (rate >= 8) resources.getColor(R.color.colorRateExtraHigh)
        else if (rate >= 6) resources.getColor(R.color.colorRateHigh)
        else if (rate >= 4) resources.getColor(R.color.colorRateNormal)
        else if (rate >= 2) resources.getColor(R.color.colorRateLow)
        else if (rate >= 0) resources.getColor(R.color.colorRateExtraLow)
        else resources.getColor(R.color.colorAccent)

        circularProgressDrawable.setTint(rateColor)
        progressBar.progressDrawable = circularProgressDrawable
        rateTextView.text = rate.toString()

        // The animator runs on the current thread's looper, which in onCreate is the main one, so
        // it may update the ProgressBar directly.
        val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
        val progressAnimation = ProgressAnimator(handler, progressBar, rate)
        handler.postDelayed(progressAnimation, 1)

        // Uses the campaign placements of the first category with a non-null id that returns any;
        // because placements is reassigned on each pass, it ends empty when no category matches
        // and the banner stays hidden.
        if (movie != null) {
            var placements: List<Placement> = ArrayList()
            for (movieCategory in movie!!.categories) {
                if (movieCategory.id != null) {
                    placements = getPlacements(
                        CampaignType.MOVIE,
                        AdType.DETAIL_BANNER,
                        movieCategory.id,
                        Cache.campaigns
                    )
                    if (placements.isNotEmpty()) {
                        break
                    }
                }
            }

            if (placements.isNotEmpty()) {
                bannerView = findViewById(R.id.banner_view_ads)
                bannerView?.configureTimings(0L, 500L, 5000L)
                val imageUrl = Placement.toLogoList(placements)
                bannerView?.setImagesUrl(imageUrl)
                bannerView?.visibility = View.VISIBLE
                // Positions reported by the banner index into the same placements list whose logos
                // were given to setImagesUrl, so the two stay aligned; errors in the ad dialog or
                // event recording are only logged.
                bannerView?.setOnBannerClickListener { position ->
                    try {
                        AdLinkDialog().showDialog(
                            this@MovieDetailActivity, this@MovieDetailActivity, saveEvents, placements[position]
                        )
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
                bannerView?.setOnFadeInListener { position ->
                    try {
                        RowBuilder.findOrCreateSaveEvent(
                            this@MovieDetailActivity,
                            placements[position],
                            EventType.VIEW.type,
                            saveEvents
                        )
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }
        }
    }

    /**
     * Raises the rating ring one step per run, rescheduling itself every millisecond until the
     * progress reaches the rating scaled by ten.
     */
    private class ProgressAnimator internal constructor(
        private val handler: Handler,
        private val bar: ProgressBar,
        private val target: Double
    ) : Runnable {

        /**
         * Number of steps taken so far, written straight into the bar's progress.
         */
        private var count = 0

        /**
         * The next run is posted before the check so that removeCallbacks can cancel that pending
         * post; with a rating of 7.3 the target is 73, so the last run sets progress 73 and stops.
         */
        override fun run() {
            handler.postDelayed(this, 1)
            bar.progress = ++count
            if ((count >= (target * 10))) {
                handler.removeCallbacks(this)
            }
        }
    }

    /**
     * bannerView is only set when placements were found, so with no campaign these start and stop
     * calls do nothing.
     */
    override fun onStart() {
        super.onStart()
        bannerView?.startAutoScroll()
    }

    /**
     * Pending banner view events are flushed each time the screen leaves the foreground, after
     * auto-scroll is halted.
     */
    override fun onStop() {
        super.onStop()
        bannerView?.stopAutoScroll()
        sendSaveEvents(saveEvents, this, this, this)
    }
}
