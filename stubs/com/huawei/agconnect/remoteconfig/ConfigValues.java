// Stand-in for AppGallery Connect Remote Config's ConfigValues (com.huawei.agconnect:agconnect-remoteconfig,
// not served here): the values one fetch got.
package com.huawei.agconnect.remoteconfig;

import java.util.Collections;
import java.util.Map;

public class ConfigValues {
    private final Map<String, String> values;

    ConfigValues(Map<String, String> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    public boolean containKey(String key) {
        return values.containsKey(key);
    }

    public String getValueAsString(String key) {
        return values.get(key);
    }

    Map<String, String> asMap() {
        return values;
    }
}
