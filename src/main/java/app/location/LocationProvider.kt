/*
 * Wraps a LocationManager and checks two things before each call: that it has been built, and that
 * location permissions are granted. initialize builds the manager from the context, the
 * LocationService given to the constructor, a state listener and an IntentSenderRequest launcher,
 * so it must run before the other methods. start only asks the manager to request enabling. The
 * suspend loaders go on only when both fine and coarse location are granted. create picks the
 * LocationService through LocationServiceFactory.
 */
package app.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.location.service.LocationService
import app.location.service.LocationServiceFactory
import app.location.service.StateListener
import app.services.ServicesInitializer

class LocationProvider(private val context: Context, private val services: LocationService) {
    /**
     * Only initialize sets this; every other method checks isInitialized first and throws
     * IllegalStateException while it is unset.
     */
    private lateinit var locationManager: LocationManager

    fun start() {
        if (!this::locationManager.isInitialized) {
            throw IllegalStateException("Call locationManagerBuilder function first")
        }

        // Unlike the loaders, this makes no permission check before calling the manager.
        locationManager.requestEnable()
    }

    /**
     * Loads the last known location if both location permissions are granted.
     */
    suspend fun loadCache() {
        if (!this::locationManager.isInitialized) {
            throw IllegalStateException("Call locationManagerBuilder function first")
        }
        val permissionFine = androidx.core.content.ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        );
        val permissionCorse = androidx.core.content.ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        );
        // Both permissions must be granted; if only coarse is granted, the call is skipped with no
        // error or callback.
        if (permissionFine == PackageManager.PERMISSION_GRANTED && permissionCorse == PackageManager.PERMISSION_GRANTED) {
            locationManager.lastLocation()
        }
    }

    /**
     * Loads the last known location, then requests an update.
     */
    suspend fun loadCacheThenUpdate() {
        if (!this::locationManager.isInitialized) {
            throw IllegalStateException("Call locationManagerBuilder function first")
        }
        val permissionFine = androidx.core.content.ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        );
        val permissionCorse = androidx.core.content.ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        );
        // Returns early when either permission is missing, so neither the cached read nor the
        // update runs; both callees still repeat their own checks.
        if (permissionFine != PackageManager.PERMISSION_GRANTED || permissionCorse != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // The cached location is loaded first, and the update starts only after lastLocation
        // returns, since both calls suspend in sequence.
        loadCache()
        updateLocation()
    }


    /**
     * Builds the location manager; must be called before any other function.
     *
     * @param listener
     * @param resultContracts
     */
    fun initialize(
        listener: StateListener,
        resultContracts: ActivityResultLauncher<IntentSenderRequest>
    ) {
        // Calling initialize again replaces the manager with a new one built from the new listener
        // and launcher, while services stays the one given to the constructor.
        locationManager = LocationManager.Builder(context).apply {
            // The qualified this is needed because inside apply a bare this is the Builder, which
            // has its own services property.
            this.services = this@LocationProvider.services
            this.listener = listener
            this.resultContracts = resultContracts
        }.build()
    }

    suspend fun updateLocation() {
        if (!this::locationManager.isInitialized) {
            throw IllegalStateException("Call locationManagerBuilder function first")
        }

        val permissionFine = androidx.core.content.ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        );
        val permissionCorse = androidx.core.content.ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        );
        if (permissionFine == PackageManager.PERMISSION_GRANTED && permissionCorse == PackageManager.PERMISSION_GRANTED) {
            locationManager.locationUpdate()
        }
    }

    companion object {
        fun create(context: Context, servicesInitializer: ServicesInitializer): LocationProvider {
            return LocationProvider(context, LocationServiceFactory.createService(servicesInitializer, context))
        }
    }
}
