// Stand-in for Fetch2's FetchConfiguration (androidx.tonyodev.fetch2:xfetch2, not served): which
// downloader a Fetch uses and whether it logs its events. Retry on network gain has nothing to act on
// here: the stand-in does not watch the network; a failed transfer is tried again up to the
// request's auto-retry count.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;

public class FetchConfiguration {
    final Context context;
    final Downloader downloader;
    final boolean logging;
    final boolean retryOnNetworkGain;

    private FetchConfiguration(Builder builder) {
        context = builder.context;
        downloader = builder.downloader;
        logging = builder.logging;
        retryOnNetworkGain = builder.retryOnNetworkGain;
    }

    public static class Builder {
        private final Context context;
        private Downloader downloader = new HttpUrlConnectionDownloader(Downloader.FileDownloaderType.PARALLEL);
        private boolean logging;
        private boolean retryOnNetworkGain;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setHttpDownloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder enableLogging(boolean enabled) {
            this.logging = enabled;
            return this;
        }

        public Builder enableRetryOnNetworkGain(boolean enabled) {
            this.retryOnNetworkGain = enabled;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
