/*
 * Reads the device's ANDROID_ID setting, returning null if the lookup throws or the setting is
 * absent.
 */
package com.gateway.uidlib.utils.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

@SuppressLint("HardwareIds")
internal fun Context.getAndroidId(): String? {
    return runCatching {
        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    }.getOrNull()
}
