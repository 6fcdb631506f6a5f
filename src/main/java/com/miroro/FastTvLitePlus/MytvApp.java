package com.miroro.FastTvLitePlus;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.os.Build;

import com.miroro.FastTvLitePlus.config.RemoteConfigProvider;

import app.config.ServiceClient;

/**
 * The application: HiltBaseApplication builds the component; then the remote config client is made
 * for the device's services (Google or Huawei) and its fetch runs in the background, so the values
 * the server serves replace the XML defaults.
 */
public class MytvApp extends HiltBaseApplication implements androidx.work.Configuration.Provider {
    public static MytvApp instance;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        fetchRemoteConfig();
        // The channel of the movie download's notifications (downloader.DownloadService).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("exampleServiceChannel", "Downloads", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** WorkManager (the reporting SDK's schedule) is made on first use, with its defaults. */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }

    private void fetchRemoteConfig() {
        final ServiceClient client;
        try {
            client = RemoteConfigProvider.getInstance();
        } catch (RuntimeException noServices) {
            // Neither Google nor Huawei services (or their SDK failed): RemoteConfigKey keeps its
            // built-in values.
            return;
        }
        Thread fetch = new Thread(client::release, "remote-config-fetch");
        fetch.setDaemon(true);
        fetch.start();
    }

    /**
     * True when HTTP traffic would go through a proxy: one set for this process (the system properties
     * Android fills from the device's proxy setting, or the JVM's own) or the device's default proxy.
     */
    public boolean checkProxy() {
        for (String property : new String[]{"http.proxyHost", "https.proxyHost"}) {
            String host = System.getProperty(property);
            if (host != null && !host.isEmpty()) {
                return true;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            return connectivity != null && connectivity.getDefaultProxy() != null;
        }
        return false;
    }
}
