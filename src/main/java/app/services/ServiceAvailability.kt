/*
 * Decides which mobile services back end the device can use: Google Play services first, then
 * Huawei Mobile Services. All checks run under one shared monitor.
 */
package app.services

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.api.HuaweiApiAvailability

class ServiceAvailability {
    companion object {
        private val monitor = Object()

        private fun isGmsAvailable(context: Context): Boolean {
            // The lock on the monitor is reentrant, so the nested calls from checkAvailability do
            // not block.
            synchronized(monitor) {
                return GoogleApiAvailability
                    .getInstance()
                    .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            }
        }

        private fun isHmsAvailable(context: Context): Boolean {
            synchronized(monitor) {
                // Only a result equal to 0 counts as available.
                return HuaweiApiAvailability.getInstance()
                    .isHuaweiMobileServicesAvailable(context) == 0
            }
        }

        /**
         * Returns which mobile services are available, preferring Google over Huawei.
         */
        fun checkAvailability(context: Context): AvailabilityState {
            synchronized(monitor) {
                return when {
                    // When both are available, Google wins, and Huawei is checked only when the
                    // Google check fails.
                    isGmsAvailable(context) -> AvailabilityState.GmsAvailable
                    isHmsAvailable(context) -> AvailabilityState.HmsAvailable
                    else -> AvailabilityState.Unavailable
                }
            }
        }
    }
}
