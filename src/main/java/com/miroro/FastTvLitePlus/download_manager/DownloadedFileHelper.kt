/*
 * Callback contract, told when a system download with a given id finishes.
 */
package com.miroro.FastTvLitePlus.download_manager

interface DownloadedFileHelper {

    fun onDownloadComplete(downloadId : Long)
}
