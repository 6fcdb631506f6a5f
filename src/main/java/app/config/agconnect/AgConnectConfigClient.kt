package app.config.agconnect

import app.config.common.CacheDefaults
import com.huawei.agconnect.remoteconfig.AGConnectConfig
import com.huawei.hmf.tasks.Tasks
import java.util.concurrent.TimeUnit

/**
 * Client for managing Huawei AppGallery Connect Remote Config.
 *
 * This class provides a wrapper around the AGConnectConfig instance, allowing for
 * easier setup of defaults, fetching, and retrieval of values.
 *
 * @param agConnectConfig The AGConnectConfig instance.
 */
class AgConnectConfigClient(private val agConnectConfig: AGConnectConfig) {

    /**
     * Upper bound for the blocking wait in fetchAndApply. A slower fetch ends in a caught timeout,
     * and nothing is applied.
     */
    private var fetchTimeoutSeconds: Long = 30L

    init {
        // Reads the shared cache default; the value is not used here.
        CacheDefaults.cacheSeconds
    }

    /**
     * Applies default values for the Remote Config.
     *
     * @param defaultXml The resource ID of the default values.
     */
    fun applyDefaults(defaultXml: Int) {
        agConnectConfig.applyDefault(defaultXml)
    }

    /**
     * Fetches remote configuration values and applies them.
     *
     * Waits up to [fetchTimeoutSeconds] for the fetch; failures are ignored.
     */
    fun fetchAndApply() {
        // This call blocks the calling thread for up to fetchTimeoutSeconds.
        try {
            val task = agConnectConfig.fetch()
            val values = Tasks.await(
                task,
                fetchTimeoutSeconds,
                TimeUnit.SECONDS
            )
            // Reached only after a successful await, so a failed or timed-out fetch leaves the
            // currently applied values in place.
            agConnectConfig.apply(values)
        } catch (e: Exception) {
        }
    }

    /**
     * Retrieves a string value for a given key.
     *
     * @param key The key of the value to retrieve.
     * @return The string value associated with the key.
     */
    fun getString(key: String): String = agConnectConfig.getValueAsString(key)
}
