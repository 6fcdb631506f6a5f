package com.gateway.uidlib.utils.extensions

import timber.log.Timber

/** Logs a failed result's exception under [tag] and hands the result on unchanged. */
internal fun <T> Result<T>.tagReportTimber(tag: String): Result<T> = onFailure {
    Timber.tag(tag).e(it)
}
