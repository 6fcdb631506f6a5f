package app.npi

import android.content.Context
import timber.log.Timber

/**
 * The reporting SDK's side of the push services: it keeps the push token where
 * messaging.RegistrationProvider reads it, and takes the SDK's own messages. The on-demand report those
 * messages ask for belongs to the reporting flow, which is not in the build yet, so they are only logged.
 */
class PushHandler(context: Context) {
    private val preferences =
        context.applicationContext.getSharedPreferences("com.gateway.npi.USER_PREFERENCES", Context.MODE_PRIVATE)

    fun saveToken(token: String) {
        preferences.edit().putString("com.gateway.npi.USER_PREFERENCES.TOKEN_KEY", token).apply()
    }

    fun handleMessage(message: com.google.firebase.messaging.RemoteMessage) {
        Timber.d("report request %s", message.data)
    }

    fun handleHuaweiMessage(message: com.huawei.hms.push.RemoteMessage) {
        Timber.d("report request %s", message.getDataOfMap())
    }
}
