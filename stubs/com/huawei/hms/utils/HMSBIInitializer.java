// Stand-in for Huawei Mobile Services' HMSBIInitializer (com.huawei.hms:base, not served here): the
// analytics initialiser of the HMS side; here it only holds the application context.
package com.huawei.hms.utils;

import android.content.Context;

public class HMSBIInitializer {
    private static HMSBIInitializer instance;
    private final Context context;

    private HMSBIInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HMSBIInitializer getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new HMSBIInitializer(context);
        }
        return instance;
    }
}
