// Stand-in for HMS Location Kit's LocationCallback (com.huawei.hms:location, not served here).
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
