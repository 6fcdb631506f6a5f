/*
 * Contract for downloads that report (file name, progress percent) pairs as a flow.
 */
package com.miroro.FastTvLitePlus.download_manager

import kotlinx.coroutines.flow.Flow

interface Downloader {

    suspend fun downloadFile(url: String, fileName : String): Flow<Pair<String,Int>>

}
