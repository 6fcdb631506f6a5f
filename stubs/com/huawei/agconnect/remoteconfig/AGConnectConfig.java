// Stand-in for AppGallery Connect Remote Config's AGConnectConfig (com.huawei.agconnect:agconnect-remoteconfig,
// not served here): defaults from the XML resource; fetch gets the values the stand-in server serves
// (stubs.remoteconfig.RemoteConfigSource) and apply makes them current.
package com.huawei.agconnect.remoteconfig;

import android.content.Context;

import com.huawei.agconnect.core.provider.AGConnectInitializeProvider;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.remoteconfig.RemoteConfigSource;

public class AGConnectConfig {
    private static AGConnectConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> applied = new ConcurrentHashMap<>();

    private AGConnectConfig(Context context) {
        this.context = context;
    }

    /** One instance for the context AGConnect was initialised with at start. */
    public static synchronized AGConnectConfig getInstance() {
        Context context = AGConnectInitializeProvider.applicationContext();
        if (context == null) {
            throw new IllegalStateException("AGConnect is not initialized");
        }
        if (instance == null || instance.context != context) {
            instance = new AGConnectConfig(context);
        }
        return instance;
    }

    public void applyDefault(int resourceId) {
        defaults.putAll(RemoteConfigSource.readDefaults(context, resourceId));
    }

    public Task<ConfigValues> fetch() {
        return Tasks.callInBackground(() -> new ConfigValues(RemoteConfigSource.fetch()));
    }

    public void apply(ConfigValues values) {
        applied.clear();
        applied.putAll(values.asMap());
    }

    public String getValueAsString(String key) {
        String value = applied.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }
}
