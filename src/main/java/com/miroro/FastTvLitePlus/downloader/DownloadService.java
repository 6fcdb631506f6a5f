/*
 * Runs one movie download as a foreground service: a start intent carries the movie as JSON, and
 * the service builds a Fetch request for its link. The request saves to a per-movie folder in the
 * cache directory, and the service registers itself as the Fetch listener. Each listener callback
 * acts only when the event's download id matches the current request, so events for other
 * downloads on the shared Fetch instance pass through without effect. Progress refreshes the
 * ongoing notification, start loads a thumbnail, and completion stores a Movie2 record through
 * MovieRepository and posts a done notification. Error and cancel delete the partial file, and
 * completion, error and cancel then reach stopDownloadService.
 */
package com.miroro.FastTvLitePlus.downloader;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import com.google.gson.Gson;
import com.miroro.FastTvLitePlus.MytvApp;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.database.Movie2;
import com.miroro.FastTvLitePlus.database.MovieRepository;
import com.miroro.FastTvLitePlus.model.Movie;
import com.miroro.FastTvLitePlus.GlideApp;
import com.miroro.FastTvLitePlus.newversion.MainChannelActivity;
import com.miroro.FastTvLitePlus.util.AppUtils;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class DownloadService extends Service implements FetchListener {

    private static final String FETCH_DOWNLOAD_TAG = "FETCH_DOWNLOAD";
    /**
     * Intent action that makes onStartCommand shut the service down instead of starting a
     * download.
     */
    private static final String STOP_ACTION = "STOP_ACTION";

    /**
     * Shared instance from FetchProvider; stopDownloadService and cleanupDownload hand it back
     * through FetchProvider.release.
     */
    private Fetch fetch;
    /**
     * Reassigned by every start command, so callbacks and notifications always refer to the most
     * recently started movie.
     */
    private Movie movie;
    /**
     * Its id filters every listener callback and also serves as the id of the ongoing progress
     * notification.
     */
    private Request request;
    /**
     * Stays null until Glide delivers the image; the completion notification uses whatever is here
     * at that moment.
     */
    private Bitmap thumbnail;
    private String category;
    private NotificationManagerCompat notificationManager;
    /**
     * Created in showDownloadNotification and later mutated by onProgress and the thumbnail
     * target, which both rely on it already existing.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Returning null means clients can only start this service, never bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Timber.tag(FETCH_DOWNLOAD_TAG).d("onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.tag(FETCH_DOWNLOAD_TAG).d("onCreate");
        notificationManager = NotificationManagerCompat.from(this);
        fetch = FetchProvider.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.tag(FETCH_DOWNLOAD_TAG).d("onDestroy");
    }

    /**
     * Handle the start command
     *
     * @param intent the intent containing the data sent from the front end
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.tag(FETCH_DOWNLOAD_TAG).d("onStartCommand");
        // Any intent without an action, or with another action, is treated as a download request.
        if (intent.getAction() != null && intent.getAction().equals(STOP_ACTION)) {
            stopDownloadService();
        } else {
            startDownload(intent);
        }
        // After the system kills the process, the service is not recreated unless new start
        // intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * Start downloading the file
     *
     * @param intent the intent containing the data sent from the front end
     */
    public void startDownload(Intent intent) {
        // Guards against a null intent before any field is touched.
        if (intent == null) {
            return;
        }

        // Get movie sent from front-end
        final String movieJson = intent.getStringExtra("movie_key");
        movie = new Gson().fromJson(movieJson, Movie.class);

        // Get download path and filename
        URI uri = null;

        try {
            // The main download link wins; the English link is only tried when the main one is
            // empty, null or the text "null".
            if (hasValue(movie.getDownloadLink())) {
                uri = new URI(movie.getDownloadLink());
            } else if (hasValue(movie.getDownloadEnglishLink())) {
                uri = new URI(movie.getDownloadEnglishLink());
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // A malformed or missing link leaves uri null, so the service stops without enqueueing anything.
        if (uri == null) {
            stopDownloadService();
            return;
        }

        // For a URI path "/media/film.mp4" the file name is "film.mp4", saved as
        // <cacheDir>/<movieId>/film.mp4.
        final String filename = getFileName(uri.getPath());
        final File path = new File(getCacheDir() + "/" + movie.getId() + "/" + filename);

        // Start downloading request
        request = new Request(uri.toString(), path.getPath());
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        // Fetch retries a failed transfer up to two more times on its own before reporting
        // onError.
        request.setAutoRetryMaxAttempts(2);

        Timber.tag(FETCH_DOWNLOAD_TAG).d("Link: %s", request.getUrl());
        Timber.tag(FETCH_DOWNLOAD_TAG).d("File path: %s", request.getFile());

        try {
            // Enqueueing is asynchronous; both callbacks only log, and the request id is read
            // directly from the request object.
            fetch.enqueue(request, result -> Timber.tag(FETCH_DOWNLOAD_TAG).d("Request id: %s", request.getId()), error -> {
                Timber.tag(FETCH_DOWNLOAD_TAG).e(error.getThrowable());
            });
            // The notification is built before the listener is added because onProgress and the
            // thumbnail target update notificationBuilder.
            showDownloadNotification();
            fetch.addListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method sets up the notification text and actions
     */
    private void showDownloadNotification() {

        // NotificationReceiver gets the request id under "REQUESTED_ID" so the cancel action can
        // target this download.
        Intent cancelIntent = new Intent(this, NotificationReceiver.class);
        cancelIntent.setAction("CANCEL_DOWNLOAD");
        cancelIntent.putExtra("REQUESTED_ID", request.getId());

        // FLAG_IMMUTABLE exists only from API 23; older versions get a one-shot intent instead.
        // FLAG_UPDATE_CURRENT puts this download's id into a pending intent kept from an earlier one.
        int flag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT) | PendingIntent.FLAG_UPDATE_CURRENT;

        // Both pending intents use request code 0, so each new download reuses and updates the
        // same pending intents.
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, flag);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainChannelActivity.class), flag);

        notificationBuilder = new NotificationCompat.Builder(this, "exampleServiceChannel")
                .setContentTitle(movie.getName())
                .setContentText("Downloading")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setSmallIcon(R.drawable.ic_download_in_progress)
                .setContentIntent(contentIntent)
                .setColor(getResources().getColor(R.color.colorSecondary))
                .setProgress(100, 0, false)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .addAction(R.drawable.ic_download_in_progress, "Cancel download", cancelPendingIntent);

        // Using the request id as the notification id lets later notify calls with that id update
        // this foreground notification in place.
        startForeground(request.getId(), notificationBuilder.build());
    }

    /**
     * Deletes the incompleted download from the device
     *
     * @param download the download item object with details on the file downloaded
     */
    private void cleanupDownload(Download download) {
        // Deletes the partial file, removes the entry from Fetch, unregisters this listener and
        // releases Fetch; any exception is only printed, so the caller still goes on to stop the
        // service.
        try {
            AppUtils.deleteMovieFile(download.getFile());
            fetch.remove(download.getId());
            fetch.removeListener(this);
            FetchProvider.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the download service and all processes attached to it
     */
    private void stopDownloadService() {
        // stopForeground(true) also removes the ongoing progress notification before the service
        // stops itself.
        FetchProvider.release();
        stopForeground(true);
        stopSelf();
    }

    /**
     * Returns the filename from a given file path
     *
     * @param path the file path for a given file
     * @return the filename
     */
    private String getFileName(String path) {
        // lastIndexOf returns -1 when there is no slash, so "film.mp4" comes back unchanged, while
        // "a/b/film.mp4" gives "film.mp4".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    // A link counts as set when it is non-empty and not the text "null"
    private boolean hasValue(String text) {
        return text != null && !text.isEmpty() && !text.equalsIgnoreCase("null");
    }

    /**
     * Load the thumbnail of the movie being downloaded to display in the notification
     *
     * @param movie the movie being downloaded
     */
    private void loadThumbnail(Movie movie) {
        try {
            // A 30% size version is requested alongside the full image, and the broken-image
            // drawable is used if loading fails.
            GlideApp.with(this)
                    .asBitmap()
                    .load(movie.getLogo())
                    .thumbnail(0.3f)
                    .error(R.drawable.ic_broken_image)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) { }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Kept for the completion notification, then the progress notification
                            // is re-posted under the request id to show the large icon.
                            thumbnail = resource;
                            notificationBuilder.setLargeIcon(resource).build();
                            notificationManager.notify(request.getId(), notificationBuilder.build());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleted(Download download) {
        // Events for other downloads on the shared Fetch instance are ignored here and in every
        // callback below.
        if (download.getId() == request.getId()) {
            Timber.tag(FETCH_DOWNLOAD_TAG).d("Completed %s", getFileName(download.getFile()));
            try {
                // Duration is a string of minutes, e.g. "95" gives 5,700,000 ms. Any other value
                // gives -1, which formatDuration shows as "--".
                long durationValue = movie.getDuration() != null && movie.getDuration().matches("\\d+") ? TimeUnit.MINUTES.toMillis(Long.parseLong(movie.getDuration())) : -1;
                String duration = AppUtils.formatDuration(durationValue);
                String size = AppUtils.formatFileSize(download.getTotal());

                // Integer.parseInt throws on a non-numeric movie id; the catch below absorbs it
                // before anything is saved or the service is stopped.
                Movie2 newMovie = new Movie2(Integer.parseInt(movie.getId()), movie.getName(), category, duration,
                        size, movie.getLogo(), download.getUrl(), download.getFile());

                // The whole Movie is stored as JSON next to the record's summary fields.
                newMovie.setMovie(new Gson().toJson(movie));

                MovieRepository repository = new MovieRepository(MytvApp.instance);
                repository.insert(newMovie);

                // A throwaway media session exists only to supply a token for the MediaStyle
                // notification and is released right after posting.
                MediaMetadata metadata = new MediaMetadata.Builder().putLong(MediaMetadata.METADATA_KEY_DURATION, -1).build();
                MediaSessionCompat mediaSession = new MediaSessionCompat(this, "tag");
                mediaSession.setMetadata(MediaMetadataCompat.fromMediaMetadata(metadata));

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "exampleServiceChannel")
                        .setSmallIcon(R.drawable.ic_download_done)
                        .setContentTitle(movie.getName())
                        .setContentText("Download completed watch now")
                        .setLargeIcon(thumbnail)
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                                .setMediaSession(mediaSession.getSessionToken())
                        );

                // Fixed id 100 differs from the request id, so this notification survives when
                // stopForeground(true) removes the progress one.
                notificationManager.notify(100, builder.build());
                mediaSession.release();

                // The listener is removed before stopping, so no further Fetch events reach the
                // stopped service.
                fetch.removeListener(this);
                stopDownloadService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeleted(Download download) {
        if (download.getId() == request.getId()) {
            Timber.tag(FETCH_DOWNLOAD_TAG).d("onDeleted");
        }
    }

    @Override
    public void onRemoved(Download download) {
        if (download.getId() == request.getId()) {
            Timber.tag(FETCH_DOWNLOAD_TAG).d("onRemoved");
        }
    }

    @Override
    public void onAdded(Download download) {
        if (download.getId() == request.getId()) {
            Timber.tag(FETCH_DOWNLOAD_TAG).d("onAdded");
        }
    }

    @Override
    public void onPaused(Download download) {
        if (download.getId() == request.getId()) {
            Timber.tag(FETCH_DOWNLOAD_TAG).d("onPaused");
        }
    }

    @Override
    public void onResumed(Download download) {
        if (download.getId() == request.getId()) {
            Timber.tag(FETCH_DOWNLOAD_TAG).d("onResumed");
        }
    }

    @Override
    public void onCancelled(Download download) {
        if (download.getId() == request.getId()) {
            Timber.tag(FETCH_DOWNLOAD_TAG).d("onCancelled");
            // Cleanup deletes the partial file and releases the shared Fetch instance; then the
            // service and its notification go.
            cleanupDownload(download);
            stopDownloadService();
        }
    }

    @Override
    public void onQueued(Download download, boolean waitingOnNetwork) {
        if (download.getId() == request.getId()) {
            Timber.tag(FETCH_DOWNLOAD_TAG).d("onQueued");
        }
    }

    @Override
    public void onWaitingNetwork(Download download) {
        if (download.getId() == request.getId()) {
            Timber.tag(FETCH_DOWNLOAD_TAG).d("onWaitingNetwork");
        }
    }

    @Override
    public void onProgress(Download download, long etaInMilliseconds, long downloadedBytesPerSecond) {
        if (download.getId() == request.getId()) {
            int progress = download.getProgress();
            Timber.tag(FETCH_DOWNLOAD_TAG).d("File: %s", getFileName(download.getFile()) + ", Progress: " + progress);

            // The content text switches from "Downloading" to the formatted ETA, and the bar shows
            // the percentage from Fetch.
            notificationBuilder.setContentText(AppUtils.formatDuration(download.getEtaInMilliSeconds()))
                    .setProgress(100, progress, false)
                    .build();

            notificationManager.notify(request.getId(), notificationBuilder.build());
        }
    }

    @Override
    public void onError(Download download, Error error, Throwable throwable) {
        if (download.getId() == request.getId()) {
            Timber.tag(FETCH_DOWNLOAD_TAG).e(throwable);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "exampleServiceChannel")
                    .setContentTitle(movie.getName())
                    .setContentText("Failed")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setSmallIcon(R.drawable.ic_download_failed)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true);

            // Fixed id 101 keeps the failure notice visible after stopDownloadService removes the
            // progress notification.
            notificationManager.notify(101, builder.build());
            // The partial file and the Fetch entry are removed before the service stops.
            cleanupDownload(download);
            stopDownloadService();
        }
    }

    @Override
    public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
        if (download.getId() == request.getId()) {
            Timber.tag(FETCH_DOWNLOAD_TAG).d("onStarted");
            // The thumbnail is fetched only once the transfer actually starts, and it is attached
            // to the progress notification when ready.
            loadThumbnail(movie);
        }
    }

    @Override
    public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {
        if (download.getId() == request.getId()) {
            Timber.tag(FETCH_DOWNLOAD_TAG).d("onDownloadBlockUpdated");
        }
    }
}
