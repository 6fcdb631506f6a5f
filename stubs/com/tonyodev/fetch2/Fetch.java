// Stand-in for Fetch2's Fetch (androidx.tonyodev.fetch2:xfetch2, not served): fetches each enqueued
// request's URL into its file, one at a time on a background thread, with the configured downloader,
// and tells the listeners (on the main thread) when a download is added, queued, started, moves on,
// completes, fails, is cancelled or removed.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class Fetch {
    private final FetchConfiguration configuration;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Downloads live only in this in-memory map, unlike Fetch, which records them in its database,
     * so nothing outlives the instance.
     */
    private final Map<Integer, Download> downloads = new ConcurrentHashMap<>();
    private volatile boolean closed;

    private Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        checkOpen();
        Download download = new Download(request);
        if (downloads.putIfAbsent(request.getId(), download) != null) {
            mainThread.post(() -> func2.call(new Error("REQUEST_WITH_ID_ALREADY_EXIST", null)));
            return this;
        }
        mainThread.post(() -> {
            func.call(request);
            tell("added", download, l -> l.onAdded(download));
            tell("queued", download, l -> l.onQueued(download, false));
        });
        worker.execute(() -> run(download));
        return this;
    }

    public Fetch addListener(FetchListener listener) {
        checkOpen();
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    /** Stops the download (its file stays as far as it got); listeners hear onCancelled. */
    public Fetch cancel(int id) {
        checkOpen();
        Download download = downloads.get(id);
        if (download != null) download.stopped = true;
        return this;
    }

    /** Forgets the download (its file stays), stopping it first; listeners hear onRemoved. */
    public Fetch remove(int id) {
        checkOpen();
        Download download = downloads.remove(id);
        if (download != null) {
            download.removed = true;
            download.stopped = true;
            mainThread.post(() -> tell("removed", download, l -> l.onRemoved(download)));
        }
        return this;
    }

    /** Stops every download and tells nothing more. */
    public void close() {
        closed = true;
        for (Download download : downloads.values()) download.removed = download.stopped = true;
        listeners.clear();
        worker.shutdown();
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Fetch instance has been closed");
    }

    private void run(Download download) {
        Request request = download.getRequest();
        File file = new File(request.getFile());
        long started = SystemClock.elapsedRealtime();
        boolean told = false;
        for (int attempt = 0; ; attempt++) {
            if (download.stopped) break;
            if (!told) {
                told = true;
                mainThread.post(() -> tell("started", download, l -> l.onStarted(download, Collections.emptyList(), 1)));
            }
            File folder = file.getParentFile();
            if (folder != null) folder.mkdirs();
            final long[] lastTold = {-1, 0};
            // Each attempt opens the file anew and truncates it, so a retry starts again from byte
            // zero, while Fetch can resume a partial download.
            try (OutputStream out = new FileOutputStream(file)) {
                configuration.downloader.download(request.getUrl(), out, (done, total) -> {
                    download.downloaded = done;
                    download.total = total;
                    long elapsed = Math.max(1, SystemClock.elapsedRealtime() - started);
                    long perSecond = done * 1000 / elapsed;
                    download.etaInMilliSeconds = total > 0 && perSecond > 0 ? (total - done) * 1000 / perSecond : -1;
                    int progress = download.getProgress();
                    long now = SystemClock.elapsedRealtime();
                    // Progress is posted whenever the whole percent changes or a second has
                    // passed, not at Fetch's configurable reporting interval.
                    if (progress != lastTold[0] || now - lastTold[1] >= 1000) {
                        lastTold[0] = progress;
                        lastTold[1] = now;
                        long eta = download.etaInMilliSeconds;
                        mainThread.post(() -> tell("progress " + progress, download, l -> l.onProgress(download, eta, perSecond)));
                    }
                    return !download.stopped;
                });
            } catch (IOException e) {
                if (download.stopped) break;
                if (attempt < request.getAutoRetryMaxAttempts()) continue;
                downloads.remove(download.getId());
                Error error = new Error("REQUEST_NOT_SUCCESSFUL", e);
                mainThread.post(() -> tell("error " + e, download, l -> l.onError(download, error, e)));
                return;
            }
            if (download.stopped) break;
            download.total = download.downloaded;
            mainThread.post(() -> tell("completed", download, l -> l.onCompleted(download)));
            return;
        }
        if (!download.removed) mainThread.post(() -> tell("cancelled", download, l -> l.onCancelled(download)));
    }

    private void tell(String event, Download download, Consumer<FetchListener> call) {
        if (closed) return;
        if (configuration.logging) Log.d("Fetch", "Download " + download.getId() + " " + event);
        for (FetchListener listener : listeners) call.accept(listener);
    }
}
