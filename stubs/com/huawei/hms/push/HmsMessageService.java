// Stand-in for HMS Push's HmsMessageService (com.huawei.hms:push, not served here). No push service can be
// reached, so nothing delivers to it; the app's service overrides the two callbacks.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
