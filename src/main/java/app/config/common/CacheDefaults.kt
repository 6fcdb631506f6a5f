package app.config.common

import java.util.concurrent.TimeUnit

/**
 * Remote configuration cache defaults.
 */
class CacheDefaults {
    /**
     * 12 hours is 12 × 3600 = 43,200 seconds.
     */
    companion object {
        /**
         * Cache duration of 12 hours, in seconds.
         */
        val cacheSeconds: Long = TimeUnit.HOURS.toSeconds(12)
    }
}
