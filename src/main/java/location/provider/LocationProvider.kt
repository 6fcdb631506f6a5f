/*
 * Chooses which platform location service backs the app and builds the repository wrapper around
 * it. createProvider first runs the availability checks, which record the chosen provider and
 * whether any service is usable, and only then builds the repository from that recorded choice, so
 * the order of those two steps matters. Google services win when both report SUCCESS. With
 * neither, the provider stays None and an UnavailableLocationService backs the repository.
 */
package location.provider

import android.content.Context
import app.location.repository.LocationRepositoryWrapper
import app.location.service.ServiceLocationRepository
import app.location.service.google.UnavailableLocationService
import app.location.core.domain.contract.LocationRepository
import app.location.core.domain.model.LocationServiceProvider
import com.google.android.gms.common.ConnectionResult
import timber.log.Timber

internal class LocationProvider(
    private val applicationContext: Context,
) {

    /**
     * Only useService assigns this, so a later failed selection leaves any earlier provider in
     * place while servicesAvailable turns false.
     */
    private var locationService: LocationServiceProvider = LocationServiceProvider.None
    private val serviceLocator = ServiceLocator(applicationContext)
    private var servicesAvailable: Boolean = false

    private fun selectProvider(serviceLocator: ServiceLocator) {

        // SUCCESS means the services are available; Huawei is only checked when GMS is not
        servicesAvailable = when {
            serviceLocator.getGmsApiAvailability().isGooglePlayServicesAvailable(applicationContext) == ConnectionResult.SUCCESS ->
                useService(LocationServiceProvider.Gms)
            serviceLocator.getHuaweiApiAvailability().isHuaweiMobileServicesAvailable(applicationContext) == ConnectionResult.SUCCESS ->
                useService(LocationServiceProvider.Huawei)
            else -> false
        }

    }

    private fun createLocationSource(serviceLocator: ServiceLocator): LocationRepository =
        ServiceLocationRepository(
            locationService = when (locationService) {
                is LocationServiceProvider.Gms -> serviceLocator.getGmsLocationService()
                is LocationServiceProvider.Huawei -> serviceLocator.getHuaweiLocationService()
                else -> UnavailableLocationService()
            }
        )

    private fun useService(service: LocationServiceProvider): Boolean {
        // For a nested type such as LocationServiceProvider$Gms, the log shows just Gms.
        Timber.d(service::class.java.name.substringAfterLast('$'))
        this.locationService = service
        return true
    }

    fun createProvider(): LocationRepositoryWrapper {
        selectProvider(serviceLocator)
        return LocationRepositoryWrapper(
            locationRepository = createLocationSource(serviceLocator),
            locationService = locationService,
            servicesAvailable = servicesAvailable,
        )
    }

}
