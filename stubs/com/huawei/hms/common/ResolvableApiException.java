// Stand-in for HMS's ResolvableApiException (com.huawei.hms:base, not served here): a failure the user can
// resolve through the PendingIntent it carries.
package com.huawei.hms.common;

import android.app.PendingIntent;

public class ResolvableApiException extends Exception {
    private final PendingIntent resolution;

    public ResolvableApiException(String message, PendingIntent resolution) {
        super(message);
        this.resolution = resolution;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
