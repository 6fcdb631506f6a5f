/*
 * Puts a Google or Huawei location backend behind one entry point that fetches a location, caches
 * its resolved address and reports outcomes through a StateListener. The Builder collects the
 * service, the listener and an activity-result launcher, and build checks that all three are set
 * before calling the private constructor. lastLocation reads the last known fix. When that read
 * fails, it falls back to the stored address, a settings prompt or live updates. locationUpdate
 * uses the same read only to choose between starting live updates and prompting. Both methods
 * share the same service, listener and launcher for the manager's lifetime.
 */
package app.location

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.location.address.resolveAddress
import app.location.service.LocationService
import app.location.service.StateListener
import app.location.storage.LocationAddressStore
import app.location.util.LocationResult
import app.location.util.LocationState
import app.location.error.ErrorCode
import app.location.error.StatusCode

/**
 * The constructor is private, so instances come only from Builder.build, which has already checked
 * that all three dependencies are set.
 */
class LocationManager private constructor(
    private val context: Context,
    private val services: LocationService,
    private val listener: StateListener,
    private val resultContracts: ActivityResultLauncher<IntentSenderRequest>
){

    /**
     * Asks the chosen backend to check the device's location settings and passes the launcher so
     * the backend can start a resolution request through the caller's activity result contract.
     */
    fun requestEnable(){
        when(services){
            is LocationService.Google -> {
                services.googleService.checkLocationSettings(resultContracts)
            }
            is LocationService.Huawei -> {
                services.huaweiService.checkLocationSettings(resultContracts)
            }
            // With no backend, this throws NotImplementedError instead of returning.
            LocationService.NoLocation -> throw NotImplementedError()
        }
    }

    /**
     * Outcomes go to listener and nothing is returned. It throws IllegalStateException before any
     * dispatch when no backend is set.
     */
    suspend fun lastLocation(){
        val result = when(services) {
            is LocationService.Google -> services.googleService.lastLocation()
            is LocationService.Huawei -> services.huaweiService.lastLocation()
            LocationService.NoLocation -> throw IllegalStateException("No such service available")
        }

        // On success, the address is resolved and cached only if it is non-null. A second
        // resolveAddress call then supplies the address for the success state, so that state can
        // carry null.
        when(result){
            is LocationResult.LocationSuccess -> {
                //success fetch location info
                //save address when address is not null
                result.location.resolveAddress(context)?.let {
                    // The stored address is what the GPS_PROVIDER_IS_DISABLED and
                    // LOCATION_NEVER_RECORDED branches fall back to on later calls.
                    LocationAddressStore.saveAddress(context, it)
                }

                //dispatch location fetch success
                listener.dispatchState(LocationState.success(
                    StatusCode.LAST_KNOWN_LOCATION_SUCCEED.message,
                    result.location.resolveAddress(context)
                ))
            }

            is LocationResult.LocationError -> {
                when(result.code){
                    // When any address was stored earlier, it is reported as a cached success and
                    // no settings prompt appears. Only when the store returns null does
                    // requestEnable run.
                    ErrorCode.GPS_PROVIDER_IS_DISABLED -> { //gps is disabled, fetch last cached address
                        LocationAddressStore.getAddress(context).run {
                            this?.let {
                                listener.dispatchState(LocationState.success(
                                    StatusCode.CACHED_LOCATION_SUCCEED.message,
                                    it
                                ))
                            } ?: requestEnable()
                        }
                    }

                    // This uses the same cache-first rule. Without a cached address, it starts
                    // live updates, and their results reach listener from the backend rather than
                    // from this method.
                    ErrorCode.LOCATION_NEVER_RECORDED -> {
                        LocationAddressStore.getAddress(context).run {
                            this?.let {
                                listener.dispatchState(LocationState.success(
                                    StatusCode.CACHED_LOCATION_SUCCEED.message,
                                    it
                                ))
                            } ?: when(services){
                                is LocationService.Google -> {
                                    services.googleService.requestLocationUpdates(listener)
                                }
                                is LocationService.Huawei -> {
                                    services.huaweiService.requestLocationUpdates(listener)
                                }
                                is LocationService.NoLocation -> { }
                            }
                        }
                    }
                    // A network failure is dispatched as an error state carrying the enum's own
                    // message and code, with no cache fallback. Error codes that fall to the else
                    // branch dispatch nothing, so listener receives no state for them.
                    ErrorCode.NETWORK_UNAVAILABLE -> {
                        listener.dispatchState(
                            LocationState.error(
                                ErrorCode.NETWORK_UNAVAILABLE.message,
                                ErrorCode.NETWORK_UNAVAILABLE.code
                            )
                        )
                    }
                    else -> { }
                }
            }
        }
    }

    /**
     * The last-known read works only as a gate: success starts continuous updates, and this method
     * dispatches no state of its own on success.
     */
    suspend fun locationUpdate(){
        val result = when(services) {
            is LocationService.Google -> services.googleService.lastLocation()
            is LocationService.Huawei -> services.huaweiService.lastLocation()
            LocationService.NoLocation -> throw IllegalStateException("No such service available")
        }

        when(result){
            is LocationResult.LocationSuccess -> {
                when(services){
                    is LocationService.Google -> {
                        services.googleService.requestLocationUpdates(listener)
                    }
                    is LocationService.Huawei -> {
                        services.huaweiService.requestLocationUpdates(listener)
                    }
                    is LocationService.NoLocation -> { }
                }
            }
            is LocationResult.LocationError -> {
                when(result.code){
                    // Unlike lastLocation, no cached address is consulted here. A disabled
                    // provider goes straight to the settings prompt.
                    ErrorCode.GPS_PROVIDER_IS_DISABLED -> {
                        requestEnable()
                    }

                    // No fix has been recorded yet, so live updates are started to obtain the
                    // first one.
                    ErrorCode.LOCATION_NEVER_RECORDED -> {
                        when(services){
                            is LocationService.Google -> {
                                services.googleService.requestLocationUpdates(listener)
                            }
                            is LocationService.Huawei -> {
                                services.huaweiService.requestLocationUpdates(listener)
                            }
                            is LocationService.NoLocation -> { }
                        }
                    }
                    ErrorCode.NETWORK_UNAVAILABLE -> {
                        listener.dispatchState(
                            LocationState.error(
                                ErrorCode.NETWORK_UNAVAILABLE.message,
                                ErrorCode.NETWORK_UNAVAILABLE.code
                            )
                        )
                    }
                    else -> { }
                }
            }
        }
    }

    /**
     * The fields are public lateinit vars that callers assign before calling build.
     */
    class Builder(private val context: Context){

        lateinit var services: LocationService

        lateinit var listener: StateListener

        lateinit var resultContracts: ActivityResultLauncher<IntentSenderRequest>

        /**
         * Checks run in the order services, listener, resultContracts, and the first unset one
         * names the exception. For example, with only services set, the message is "Listener is
         * not initialized".
         */
        fun build() = if (::services.isInitialized){
            if(::listener.isInitialized){
                if(::resultContracts.isInitialized){
                    LocationManager(context,services, listener, resultContracts)
                }else{
                    throw IllegalStateException("Activity result contracts is not initialized")
                }
            }else{
                throw IllegalStateException("Listener is not initialized")
            }
        }else{
            throw IllegalStateException("Service is not initialized")
        }
    }
}
