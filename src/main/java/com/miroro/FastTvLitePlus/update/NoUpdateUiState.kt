/*
 * Immutable snapshot of the update screen, copied on each change.
 */
package com.miroro.FastTvLitePlus.update

data class NoUpdateUiState(
    val isLoading: Boolean = true,
    val isError: Boolean = false,
    val error: Exception? = null,
    val progress: Int = 0,
    val url: String? = null,
    val state: DownloadState = DownloadState.idle
) {
    val fileName: String
        get() = (url ?: "").split("/").last().split(".apk").first()
    val isDownloading
        get() = state == DownloadState.downloading
}
