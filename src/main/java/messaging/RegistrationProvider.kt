/*
 * Builds a messaging registration by probing which push service the device offers, reading a saved
 * token from private shared preferences and attaching the topic list. Google is checked before
 * Huawei, so a device offering both reports GOOGLE.
 */
package messaging

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.api.HuaweiApiAvailability

class RegistrationProvider(private val context: Context) {

    private val topics = mutableListOf<String>()

    private fun detectService(): PushService {
        return when {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                    == ConnectionResult.SUCCESS -> PushService.GOOGLE
            HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context)
                    == ConnectionResult.SUCCESS -> PushService.HUAWEI
            else -> PushService.NONE
        }
    }

    private fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences("com.gateway.npi.USER_PREFERENCES", Context.MODE_PRIVATE)
    }

    /**
     * Returns null when no token has been saved under that key.
     */
    private fun getToken() = getPreferences().getString("com.gateway.npi.USER_PREFERENCES.TOKEN_KEY", null)

    /**
     * Each call probes the services and reads preferences again, so the result reflects the
     * current device state.
     */
    fun createRegistration(): MessagingRegistration {
        return MessagingRegistration(
            detectService(),
            getToken(),
            topics,
        )
    }

}
