package com.miroro.FastTvLitePlus.downloader;

import com.miroro.FastTvLitePlus.MytvApp;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.HttpUrlConnectionDownloader;
import com.tonyodev.fetch2core.Downloader;

/**
 * Provides a single instance of the Fetch provider.
 *
 * <p>File: FetchProvider.java</p>
 * <p>Package: com.miroro.FastTvLitePlus.downloader</p>
 */
public class FetchProvider {

    /**
     * release sets this to null, so the next getInstance builds a fresh instance.
     */
    public static Fetch instance;

    /**
     * Method to release a fetch instance
     */
    public static void release() {
        try {
            if (instance == null) {
                return;
            }
            // If close throws, the null assignment is skipped and the instance is kept.
            instance.close();
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the single instance of the Fetch class from fetch library.
     *
     * @return the Fetch instance
     */
    public static Fetch getInstance() {
        if (instance == null) {
            // Uses the application context so the instance does not hold on to a service.
            FetchConfiguration.Builder builder = new FetchConfiguration.Builder(MytvApp.instance.getApplicationContext());
            // Files are downloaded with the parallel downloader type.
            builder.setHttpDownloader(new HttpUrlConnectionDownloader(Downloader.FileDownloaderType.PARALLEL));
            builder.enableRetryOnNetworkGain(true);
            builder.enableLogging(true);
            FetchConfiguration config = builder.build();
            instance = Fetch.Impl.getInstance(config);
        }
        return instance;
    }
}
