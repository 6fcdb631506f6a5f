package app.location.service

import com.google.android.gms.location.LocationRequest

/**
 * A sealed class factory for creating location request objects for different
 * location service providers (Google and Huawei).
 *
 * @param T The type of the location request object.
 */
sealed class LocationRequestFactory<T> {

    /**
     * Factory for creating a Google Play Services [LocationRequest].
     *
     * @param intervalMillis The desired interval for location updates, in milliseconds.
     * @param priority The priority for the location request.
     * @param fastestIntervalMillis The fastest rate at which your application can handle location updates.
     * @param numUpdates The number of updates to receive.
     * @param maxWaitMillis The maximum wait time in milliseconds for location updates.
     */
    class GmsLocationRequest(
        private val intervalMillis: Long = 750L,
        priority: Int = LocationRequest.PRIORITY_HIGH_ACCURACY,
        private val fastestIntervalMillis: Long = 375L,
        private val numUpdates: Int = 5,
        private val maxWaitMillis: Long = 150L
    ) : LocationRequestFactory<LocationRequest>() {

        /**
         * Built once in init from the constructor arguments. Changing any setting means
         * constructing a new factory.
         */
        val request: LocationRequest

        init {
            val request = LocationRequest.create()
            request.setPriority(priority)
            request.setInterval(intervalMillis)
            request.setFastestInterval(fastestIntervalMillis)
            // After numUpdates deliveries the provider stops sending updates. With the defaults,
            // five fixes at 750 ms spacing take about 4 × 750 = 3,000 ms after the first.
            request.setNumUpdates(numUpdates)
            // The default maxWaitMillis (150) is below intervalMillis (750), so no batching of
            // several fixes into one delivery is requested.
            request.setMaxWaitTime(maxWaitMillis)
            this.request = request
        }
    }

    /**
     * Factory for creating a Huawei Mobile Services location request.
     *
     * @param intervalMillis The desired interval for location updates, in milliseconds.
     * @param priority The priority for the location request.
     * @param fastestIntervalMillis The fastest rate at which your application can handle location updates.
     * @param numUpdates The number of updates to receive.
     * @param maxWaitMillis The maximum wait time in milliseconds for location updates.
     */
    class HmsLocationRequest(
        private val intervalMillis: Long = 750L,
        priority: Int = com.huawei.hms.location.LocationRequest.PRIORITY_HIGH_ACCURACY,
        private val fastestIntervalMillis: Long = 375L,
        private val numUpdates: Int = 5,
        private val maxWaitMillis: Long = 150L
    ) : LocationRequestFactory<com.huawei.hms.location.LocationRequest>() {

        val request: com.huawei.hms.location.LocationRequest

        init {
            // Uses the same defaults and setter order as GmsLocationRequest, so both providers
            // receive matching requests.
            val request = com.huawei.hms.location.LocationRequest.create()
            request.setPriority(priority)
            request.setInterval(intervalMillis)
            request.setFastestInterval(fastestIntervalMillis)
            request.setNumUpdates(numUpdates)
            request.setMaxWaitTime(maxWaitMillis)
            this.request = request
        }
    }
}
