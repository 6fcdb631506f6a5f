package com.miroro.FastTvLitePlus;

import android.app.Application;

/**
 * The smallest Application the network layer needs (instance, checkProxy); the start issue brings
 * the full one.
 */
public class MytvApp extends Application {
    public static MytvApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** True when the system routes HTTP through a proxy. */
    public boolean checkProxy() {
        String host = System.getProperty("http.proxyHost");
        return host != null && !host.isEmpty();
    }
}
