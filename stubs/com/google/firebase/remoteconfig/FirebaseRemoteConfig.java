// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase:firebase-config, not
// served here): defaults from the XML resource; fetchAndActivate gets the values the stand-in server
// serves (stubs.remoteconfig.RemoteConfigSource); getString answers activated, then default, then "".
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import stubs.remoteconfig.RemoteConfigSource;

public class FirebaseRemoteConfig {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "remote-config");
        thread.setDaemon(true);
        return thread;
    });
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> active = new ConcurrentHashMap<>();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** One instance for the default FirebaseApp, as the real library keeps. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != context) {
            instance = new FirebaseRemoteConfig(context);
        }
        return instance;
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        defaults.putAll(RemoteConfigSource.readDefaults(context, resourceId));
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(EXECUTOR, () -> {
            // Each call fetches anew, whereas Firebase serves its cached values while they are
            // younger than its minimum fetch interval, which is 12 hours by default.
            Map<String, String> fetched = RemoteConfigSource.fetch();
            active.clear();
            active.putAll(fetched);
            // Always true here, whereas Firebase resolves to false when there were no newly
            // fetched values to activate.
            return true;
        });
    }

    public String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }
}
