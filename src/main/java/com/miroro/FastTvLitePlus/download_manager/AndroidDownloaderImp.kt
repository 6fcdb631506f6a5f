/*
 * Downloads an APK through the system DownloadManager into the public Download folder and reports
 * progress as a flow of (fileName, percent) pairs. downloadFile builds the target path and
 * request, enqueues it, then repeatedly looks up the download's row by id and turns its byte
 * counts into a percentage. The polling runs on the IO dispatcher, and a final (fileName, 0) pair
 * follows once the flow ends.
 */
package com.miroro.FastTvLitePlus.download_manager

import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.os.Environment
import androidx.core.net.toUri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

class AndroidDownloaderImp(
    private val context: Context
) : Downloader {

    private fun createRequest(url: String,title: String, destinationPath: String): DownloadManager.Request {
        return DownloadManager.Request(url.toUri())
            .setTitle(title)
            .setDescription("Downloading")
            .setMimeType("application/vnd.android.package-archive")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationUri("file://$destinationPath".toUri())
    }

    private fun buildDestinationPath(fileName: String): String {
        // The ".apk" suffix is always added, so a fileName of "app" is saved as "<external
        // storage>/Download/app.apk".
        return "${Environment.getExternalStorageDirectory()}/Download/$fileName.apk"
    }

    private fun queryById(manager: DownloadManager, downId: Long): Cursor {
        val query = DownloadManager.Query().setFilterById(downId)
        return manager.query(query)
    }

    private fun calculateProgress(cursor: Cursor): Int {
        val downloadedColumn = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
        val totalColumn = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)

        // A missing column yields -1 instead of throwing.
        val downloadedBytes = if (downloadedColumn != -1) cursor.getLong(downloadedColumn) else -1
        val totalBytes = if (totalColumn != -1) cursor.getLong(totalColumn) else -1

        // Multiplying before dividing keeps integer precision: 2,500,000 of 10,000,000 bytes gives
        // 25, while an unknown or zero total gives -1.
        return if (totalBytes > 0) ((downloadedBytes * 100) / totalBytes).toInt() else -1
    }

    override suspend fun downloadFile(url: String, fileName: String) = flow {
        val destinationPath = buildDestinationPath(fileName)
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadRequest = createRequest(url,fileName, destinationPath)
        // The returned id is the only handle used for every later query.
        val downloadId = downloadManager.enqueue(downloadRequest)

        var isDownloading = true

        // Poll the download until it reports 100 percent, ends or is gone (cancelled)
        while (isDownloading) {

            val cursor = queryById(downloadManager, downloadId)

            if (cursor.moveToFirst()) {
                val progress = calculateProgress(cursor)
                val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                // Pending, running and paused states keep the loop going; reaching 100 percent,
                // success or failure stops it.
                isDownloading = progress != 100 && status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED
                // The value is emitted even on the stopping pass, so the final percent (or -1) is
                // delivered.
                emit(Pair(fileName, progress))
            } else {
                // No row means the download was removed, so polling stops without a final emit
                // from the loop.
                isDownloading = false
            }

            cursor.close()
        }
    }.flowOn(Dispatchers.IO)
        .onCompletion { emit(Pair(fileName, 0)) }

}
