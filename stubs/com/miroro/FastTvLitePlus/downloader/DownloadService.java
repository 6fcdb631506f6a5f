// TEMPORARY placeholder: downloads helper brings the real class
package com.miroro.FastTvLitePlus.downloader;

import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends android.app.Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
