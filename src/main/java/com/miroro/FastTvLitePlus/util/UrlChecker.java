package com.miroro.FastTvLitePlus.util;

import java.net.HttpURLConnection;
import java.net.URL;

/** Tells whether a media link answers, before the players show their error layout. */
public class UrlChecker {
    /** True when a HEAD request to the URL answers with a status below 400. Call off the main thread. */
    public static boolean isUrlReachable(String link) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            connection.disconnect();
            return code < 400;
        } catch (Exception e) {
            return false;
        }
    }
}
