/*
 * Chooses the location backend from the availability state reported by ServicesInitializer and
 * wraps it in the matching LocationService variant. Google and Huawei both expose a class named
 * LocationServices, so the Google one is imported under an alias.
 */
package app.location.service

import android.content.Context
import app.location.google.GoogleService
import app.location.huawei.HuaweiService
import app.services.AvailabilityState
import app.services.ServicesInitializer
import com.google.android.gms.location.LocationServices as LocationServices2
import com.huawei.hms.location.LocationServices

object LocationServiceFactory {
    /**
     * Each call builds a new fused location client and service, and nothing is cached. The when
     * has no else branch, so any new AvailabilityState value must get its own branch.
     */
    fun createService(servicesInitializer: ServicesInitializer, context: Context): LocationService =
            when (servicesInitializer.state) {
                AvailabilityState.GmsAvailable -> {
                    LocationService.Google(
                            GoogleService(
                                    context,
                                    LocationServices2.getFusedLocationProviderClient(context)
                            )
                    )
                }

                AvailabilityState.HmsAvailable -> {
                    LocationService.Huawei(
                            HuaweiService(
                                    context,
                                    LocationServices.getFusedLocationProviderClient(context)
                            )
                    )
                }

                AvailabilityState.Unavailable -> {
                    LocationService.NoLocation
                }
            }
}
