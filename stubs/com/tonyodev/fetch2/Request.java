// Stand-in for Fetch2's Request (androidx.tonyodev.fetch2:xfetch2, not served): a URL to fetch into
// a file; its id comes from the two, so the same URL and file make the same request.
package com.tonyodev.fetch2;

import java.util.Objects;

public class Request {
    private final String url;
    private final String file;
    private Priority priority;
    private NetworkType networkType;
    private int autoRetryMaxAttempts;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public int getId() {
        return Objects.hash(url, file);
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    /** How many times a failed transfer is tried again before the download fails. */
    public void setAutoRetryMaxAttempts(int attempts) {
        this.autoRetryMaxAttempts = attempts;
    }

    int getAutoRetryMaxAttempts() {
        return autoRetryMaxAttempts;
    }
}
