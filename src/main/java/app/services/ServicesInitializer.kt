/*
 * Detects the usable mobile services platform, starts that platform's SDK, and keeps the detected
 * state. The private constructor makes `create` the only way to get an instance, so the state is
 * always one that was detected. Its own monitor makes concurrent `create` calls run one at a time.
 * That monitor is separate from the one in `ServiceAvailability`.
 */
package app.services

import android.content.Context
import com.google.firebase.FirebaseApp
import com.huawei.hms.utils.HMSBIInitializer

class ServicesInitializer private constructor(val state: AvailabilityState) {

    companion object {
        private val monitor = Object()

        /**
         * Detects the available mobile services and initializes them.
         *
         * @param context
         * @return the initializer holding the detected state
         */
        fun create(context: Context): ServicesInitializer {
            synchronized(monitor) {
                val state = ServiceAvailability.checkAvailability(context)
                initializeServices(context, state)
                return ServicesInitializer(state)
            }
        }

        /**
         * Nothing calls this except `create`, which already holds the monitor, so this lock is
         * reentrant.
         */
        private fun initializeServices(context: Context, state: AvailabilityState) {
            synchronized(monitor) {
                when (state) {
                    is AvailabilityState.GmsAvailable -> {
                        FirebaseApp.initializeApp(context)
                    }

                    is AvailabilityState.HmsAvailable -> {
                        HMSBIInitializer.getInstance(context)
                    }

                    // When neither platform is available, no SDK is started, but the state is
                    // still returned.
                    AvailabilityState.Unavailable -> {
                    }
                }
            }
        }
    }
}
