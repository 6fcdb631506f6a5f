/*
 * Opens a finished download as an APK install screen. onDownloadComplete looks the id up in
 * DownloadManager and acts only when a row exists and its status is successful. openDownloadedFile
 * turns the row's local file uri into a FileProvider content uri under <package>.file_provider. It
 * then grants access to every activity that can handle the view intent and starts that intent.
 */
package com.miroro.FastTvLitePlus.download_manager

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import java.io.File

class DownloadedFileHelperImpl(private val context: Context) : DownloadedFileHelper {
    override fun onDownloadComplete(downloadId: Long) {

        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val query = DownloadManager.Query()
        query.setFilterById(downloadId)

        val cursor = downloadManager.query(query)

        // The && stops at an empty cursor, so the status column is read only once a row is there.
        if (cursor.moveToFirst() && getDownloadStatus(cursor) == DownloadManager.STATUS_SUCCESSFUL) {
            openDownloadedFile(cursor)
        }

        cursor.close()
    }


    private fun getDownloadStatus(cursor: Cursor): Int {
        val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
        return cursor.getInt(statusIndex)
    }


    /**
     * The intent's own read flag covers the activity that gets launched; this loop also grants
     * read and write on the uri to every package that resolves the intent.
     */
    private fun grantUriPermissions(intent: Intent, uri: Uri) {
        val resInfoList =
            context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            context.grantUriPermission(packageName, uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }

    private fun openDownloadedFile(cursor: Cursor) {
        val filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).toUri().path
        val file = filePath?.let { File(it) }

        val providerName = "${context.packageName}.file_provider"
        val uri: Uri = FileProvider.getUriForFile(context, providerName, file!!)

        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // A new-task flag is needed because the activity is started from a plain Context,
            // which may not be an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)  // Make sure the activity is launched in a new task
        }

        grantUriPermissions(intent,uri)

        // Launch the intent to start the installation
        context.startActivity(intent)
    }


}
