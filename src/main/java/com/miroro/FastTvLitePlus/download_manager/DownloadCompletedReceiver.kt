/*
 * Broadcast receiver that hands the id of each finished system download to the injected
 * DownloadedFileHelper.
 */
package com.miroro.FastTvLitePlus.download_manager

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DownloadCompletedReceiver : Hilt_DownloadCompletedReceiver() {

    @Inject
    lateinit var downloadedFileHelper: DownloadedFileHelper

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent) // injects downloadedFileHelper
        if (intent?.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // Intents with another action, or without an id (which reads as the -1 default), are
            // ignored.
            if (downloadId != -1L) {
                downloadedFileHelper.onDownloadComplete(downloadId)
            }
        }
    }

}
