package com.miroro.FastTvLitePlus.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tonyodev.fetch2.Fetch;

/**
 * The "Cancel download" action of DownloadService's progress notification: cancels the request it
 * names in the shared Fetch instance, whose onCancelled then cleans up and stops the service.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Fetch fetch = FetchProvider.instance;
        if ("CANCEL_DOWNLOAD".equals(intent.getAction()) && fetch != null) {
            fetch.cancel(intent.getIntExtra("REQUESTED_ID", -1));
        }
    }
}
