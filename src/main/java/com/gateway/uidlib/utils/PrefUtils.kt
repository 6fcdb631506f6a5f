/*
 * Stores and reads three string ids (UUID, user id, advertising id) in the given SharedPreferences
 * under the Constants keys. Writes use apply, so they update the in-memory values at once and
 * reach disk later, with no failure reported.
 */
package com.gateway.uidlib.utils

import android.content.SharedPreferences

import com.gateway.uidlib.utils.extensions.isExists

internal class PrefUtils(
    private val sharedPreferences: SharedPreferences
) {

    fun storeUUID(uuid: String) {
        with(sharedPreferences.edit()) {
            putString(Constants.SharedPref.UUID_KEY, uuid)
            apply()
        }
    }

    fun storeUserId(userId: String) {
        with(sharedPreferences.edit()) {
            putString(Constants.SharedPref.USER_ID_KEY, userId)
            apply()
        }
    }

    fun storeAdvertisingId(advertisingId: String) {
        with(sharedPreferences.edit()) {
            putString(Constants.SharedPref.ADVERTISING_ID_KEY, advertisingId)
            apply()
        }
    }

    /**
     * A missing key reads as an empty string, so these getters never return null.
     */
    val uuid: String get() = sharedPreferences.getString(Constants.SharedPref.UUID_KEY, "") ?: ""
    val userId: String get() = sharedPreferences.getString(Constants.SharedPref.USER_ID_KEY, "") ?: ""
    val advertisingId: String get() = sharedPreferences.getString(Constants.SharedPref.ADVERTISING_ID_KEY, "") ?: ""

    /**
     * True only for a stored non-empty value, so after storeUUID("") this is still false.
     */
    val isUUIDExists: Boolean get() = sharedPreferences.isExists(Constants.SharedPref.UUID_KEY)
    val isUserIdExists: Boolean get() = sharedPreferences.isExists(Constants.SharedPref.USER_ID_KEY)
    val isAdvertisingIdExists: Boolean get() = sharedPreferences.isExists(Constants.SharedPref.ADVERTISING_ID_KEY)
}
