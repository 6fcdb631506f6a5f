package app.npi

import android.content.Context
import timber.log.Timber

/**
 * The reporting SDK's side of the push services: it keeps the push token where
 * messaging.RegistrationProvider reads it, and hands the SDK's own messages (report requests) to the app's
 * NPI, which makes a report at once unless its work is stopped.
 */
class PushHandler(context: Context) {
    private val preferences =
        context.applicationContext.getSharedPreferences("com.gateway.npi.USER_PREFERENCES", Context.MODE_PRIVATE)

    fun saveToken(token: String) {
        preferences.edit().putString("com.gateway.npi.USER_PREFERENCES.TOKEN_KEY", token).apply()
    }

    fun handleMessage(message: com.google.firebase.messaging.RemoteMessage) {
        report(message.data)
    }

    fun handleHuaweiMessage(message: com.huawei.hms.push.RemoteMessage) {
        report(message.getDataOfMap())
    }

    private fun report(data: Map<String, String>) {
        Timber.d("report request %s", data)
        NPI.instance?.report()
    }
}
