// Stand-in for Fetch2's fetch2core.Downloader (androidx.tonyodev.fetch2:xfetch2, not served): what
// moves a request's bytes from its URL into its file.
package com.tonyodev.fetch2core;

import java.io.IOException;
import java.io.OutputStream;

public interface Downloader {

    enum FileDownloaderType { PARALLEL }

    /**
     * Writes the body at url to out, telling progress of each chunk (bytes so far, total or -1);
     * stops early when progress answers false.
     */
    void download(String url, OutputStream out, Progress progress) throws IOException;

    interface Progress {
        boolean onBytes(long downloaded, long total);
    }
}
