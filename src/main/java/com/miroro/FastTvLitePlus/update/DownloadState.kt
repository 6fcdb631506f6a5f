/*
 * Lifecycle states of an in-app download, driven by the update view model.
 */
package com.miroro.FastTvLitePlus.update

enum class DownloadState {
    idle, downloading, downloaded, error
}
