package com.miroro.FastTvLitePlus.launcher;

import java.net.URL;

/**
 * A content type to launch together with either its id value or its URL.
 */
public class PlaybackTarget {
    private String value = "0";
    private ContentLauncher.ContentType type;
    private URL url;
    PlaybackTarget(ContentLauncher.ContentType type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public ContentLauncher.ContentType getType() {
        return type;
    }

    public URL getUrl() {
        return url;
    }

    PlaybackTarget(ContentLauncher.ContentType type, URL url) {
        this.type = type;
        this.url = url;
    }
}
