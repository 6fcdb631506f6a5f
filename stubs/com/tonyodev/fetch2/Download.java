// Stand-in for Fetch2's Download (androidx.tonyodev.fetch2:xfetch2, not served): a request's state
// as Fetch works on it (bytes so far, total, estimated time left).
package com.tonyodev.fetch2;

public class Download {
    private final Request request;
    volatile long downloaded;
    volatile long total = -1;
    volatile long etaInMilliSeconds = -1;
    volatile boolean stopped;
    volatile boolean removed;

    Download(Request request) {
        this.request = request;
    }

    public int getId() {
        return request.getId();
    }

    public String getUrl() {
        return request.getUrl();
    }

    public String getFile() {
        return request.getFile();
    }

    /** The size in bytes, -1 while unknown. */
    public long getTotal() {
        return total;
    }

    /** Percent done, -1 while the size is unknown. */
    public int getProgress() {
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    public long getEtaInMilliSeconds() {
        return etaInMilliSeconds;
    }

    Request getRequest() {
        return request;
    }
}
