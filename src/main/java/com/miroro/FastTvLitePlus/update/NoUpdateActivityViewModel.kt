/*
 * Keeps the update screen's state in a StateFlow and runs a file download from it.
 * setupDownloaders must run before onUpdateTapped, because androidDownloader is lateinit. A tap
 * reads url and fileName from the current state and collects the downloader's flow in
 * viewModelScope. Each emission sets progress and state, and a flow error sets error.
 */
package com.miroro.FastTvLitePlus.update

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miroro.FastTvLitePlus.download_manager.AndroidDownloaderImp
import com.miroro.FastTvLitePlus.download_manager.DownloadedFileHelper
import com.miroro.FastTvLitePlus.download_manager.DownloadedFileHelperImpl
import com.miroro.FastTvLitePlus.download_manager.Downloader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NoUpdateActivityViewModel() : ViewModel() {

    private val mutableUiState = MutableStateFlow(NoUpdateUiState())
    val uiState = mutableUiState.asStateFlow()
    /**
     * Only setupDownloaders assigns this, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var androidDownloader: Downloader
    fun setupDownloaders(context: Context) {
        setStorage(DownloadedFileHelperImpl(context))
        androidDownloader = AndroidDownloaderImp(context)
    }

    fun setStorage(storage: DownloadedFileHelper) {

    }

    private fun setState(state: DownloadState) {
        mutableUiState.update {
            it.copy(state = state)
        }
    }

    private fun setProgress(progress: Int) {
        mutableUiState.update {
            it.copy(progress = progress)
        }
    }

    fun setUrl(url: String?) {
        mutableUiState.update {
            it.copy(url = url)
        }
    }

    /**
     * Returns once collection is launched, and collection stops when viewModelScope is cancelled.
     */
    private suspend fun downloadFile(url: String, fileName: String) {
        androidDownloader.downloadFile(url, fileName).catch {
            setState(DownloadState.error)
        }.onEach {
            // The second value is the percent: 40 gives downloading, and 100 gives downloaded.
            val progress = it.second
            setProgress(progress)
            if (progress == 100)
                setState(DownloadState.downloaded)
            else
                setState(DownloadState.downloading)
        }.launchIn(viewModelScope)
    }

    fun onUpdateTapped() {
        viewModelScope.launch {
            // A tap is ignored while the state reports a download in progress.
            if (mutableUiState.value.isDownloading) {
                return@launch
            }
            try {
                // A null url is passed as an empty string.
                downloadFile(mutableUiState.value.url ?: "", mutableUiState.value.fileName)
            } catch (e: Exception) {
            }
        }
    }
}
