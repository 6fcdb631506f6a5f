package app.config.firebase

import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Client for managing Firebase Remote Config.
 *
 * This class provides a wrapper around the FirebaseRemoteConfig instance,
 * allowing for easier setup of defaults, fetching, and retrieval of values.
 *
 * @param firebaseRemoteConfig The FirebaseRemoteConfig instance.
 */
class FirebaseConfigClient(private val firebaseRemoteConfig: FirebaseRemoteConfig) {

    /**
     * Sets the default values for Remote Config.
     *
     * @param defaultFile The defaults to apply.
     */
    fun setDefaults(defaultFile: Int) {
        // The resource id is forwarded unchanged; nothing here checks that it is valid.
        firebaseRemoteConfig.setDefaultsAsync(defaultFile)
    }

    /**
     * Fetches Remote Config data from the server and activates it.
     *
     * This method blocks the current thread until the fetch and activation
     * are complete or an exception occurs. Exceptions are ignored.
     */
    fun fetchAndActivate() {
        // Tasks.await blocks with no timeout, so this must run off the main thread. Any failure is
        // swallowed, and getString keeps returning the values that were active before.
        try {
            val task = firebaseRemoteConfig.fetchAndActivate()
            Tasks.await(task)
        } catch (e: Exception) {
        }
    }

    /**
     * Retrieves a string value for a given key.
     *
     * @param key The key of the value to retrieve.
     * @return The string value associated with the key.
     */
    fun getString(key: String): String = firebaseRemoteConfig.getString(key)
}
