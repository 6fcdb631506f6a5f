// Stand-in for Fetch2's HttpUrlConnectionDownloader (androidx.tonyodev.fetch2:xfetch2, not served):
// fetches a URL with HttpURLConnection. The file is fetched on one connection whatever the type.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Downloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlConnectionDownloader implements Downloader {
    private final FileDownloaderType type;

    public HttpUrlConnectionDownloader(FileDownloaderType type) {
        this.type = type;
    }

    @Override
    public void download(String url, OutputStream out, Progress progress) throws IOException {
        // No Range header is sent, so each call fetches the whole body; Fetch's own downloader can
        // request a byte range to resume.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20_000);
        connection.setReadTimeout(20_000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = connection.getContentLengthLong();
            long downloaded = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream()) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    if (!progress.onBytes(downloaded, total)) return;
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
