/*
 * A key counts as existing only when it holds a non-empty string.
 */
package com.gateway.uidlib.utils.extensions

import android.content.SharedPreferences

internal fun SharedPreferences.isExists(key: String) = !getString(key, null).isNullOrEmpty()
