package com.miroro.FastTvLitePlus.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.miroro.FastTvLitePlus.cache.Cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The file cache of the API replies (the callers store them AES-encrypted), one file per request
 * code in the app's files folder, and the server's cache timestamps they were saved under.
 */
public class TvFileCache {
    private static final String TIMESTAMP_PREFS = "cache_timestamps";

    private static File cacheFile(Context context, int fileCode) {
        String name;
        switch (fileCode) {
            case Cache.REQUEST_API_CHANNELS: name = "channel"; break;
            case Cache.REQUEST_API_MOVIES: name = "movie"; break;
            case Cache.REQUEST_API_MOVIES_CATEGORIES: name = "movie_category"; break;
            case Cache.REQUEST_API_MOVIES_CATEGORIES_CONNECTION: name = "movie_category_connection"; break;
            case Cache.REQUEST_API_TV_SERIES: name = "series"; break;
            default: name = "cache_" + fileCode;
        }
        return new File(context.getFilesDir(), name);
    }

    public String readCacheFile(Context context, int fileCode) throws IOException {
        File file = cacheFile(context, fileCode);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void writeCacheFile(Context context, int fileCode, String content) throws IOException {
        try (FileOutputStream out = new FileOutputStream(cacheFile(context, fileCode))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** True when the server's timestamp differs from the one saved under key (or none was saved). */
    public boolean hasTimestampChanged(Context context, String key, long timestamp) {
        SharedPreferences prefs = context.getSharedPreferences(TIMESTAMP_PREFS, Context.MODE_PRIVATE);
        return !prefs.contains(key) || prefs.getLong(key, 0) != timestamp;
    }

    public static void saveTimestamp(Context context, String key, long timestamp) {
        context.getSharedPreferences(TIMESTAMP_PREFS, Context.MODE_PRIVATE).edit().putLong(key, timestamp).apply();
    }
}
