/*
 * Builds the Google or Huawei location service on demand, each wired to its own platform's fused
 * client and a default request. A service's initialiser pulls its fused client through the private
 * getter, so that client is created only when its service is first asked for. Because every value
 * sits behind a Lazy, repeated calls on one locator return the same instance, so callers of one
 * locator share one HuaweiLocationService and its callback state.
 */
package location.provider

import android.content.Context
import app.location.service.GmsLocationRequest
import app.location.service.HmsLocationRequest
import app.location.service.google.GoogleLocationService
import app.location.service.google.HuaweiLocationService
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationServices

/**
 * Creates the location clients, services and availability checkers lazily on first use.
 * */
internal class ServiceLocator(private val context: Context) {

    /**
     * Fully qualified because the Huawei FusedLocationProviderClient holds the short name in this
     * file's imports.
     */
    private fun getGmsFusedClient(): com.google.android.gms.location.FusedLocationProviderClient = gmsFusedClient.value
    private fun getHuaweiFusedClient(): FusedLocationProviderClient = huaweiFusedClient.value

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still create a single
     * client.
     */
    private val gmsFusedClient: Lazy<com.google.android.gms.location.FusedLocationProviderClient> = lazy(::createGmsFusedClient)
    private val huaweiFusedClient: Lazy<FusedLocationProviderClient> = lazy(::createHuaweiFusedClient)

    private val gmsLocationService: Lazy<GoogleLocationService> = lazy { createGmsLocationService() }
    private val huaweiLocationService: Lazy<HuaweiLocationService> = lazy { createHuaweiLocationService() }

    /**
     * GmsApiAvailabilityHolder is itself a () -> GoogleApiAvailability, so it serves directly as
     * the initialiser.
     */
    private val gmsApiAvailability: Lazy<GoogleApiAvailability> = lazy(GmsApiAvailabilityHolder())
    private val huaweiApiAvailability: Lazy<HuaweiApiAvailability> = lazy(HuaweiApiAvailabilityHolder())

    fun getGmsApiAvailability(): GoogleApiAvailability = gmsApiAvailability.value
    fun getHuaweiApiAvailability(): HuaweiApiAvailability = huaweiApiAvailability.value
    fun getGmsLocationService(): GoogleLocationService = gmsLocationService.value
    fun getHuaweiLocationService(): HuaweiLocationService = huaweiLocationService.value

    private fun createGmsFusedClient(): com.google.android.gms.location.FusedLocationProviderClient =
        com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context)
    private fun createGmsLocationService(): GoogleLocationService = GoogleLocationService(
        context = context,
        fusedLocationClient = getGmsFusedClient(),
        locationRequest = GmsLocationRequest().request,
    )

    /**
     * Uses the imported Huawei LocationServices, unlike the Google factory, which names its class
     * in full.
     */
    private fun createHuaweiFusedClient(): FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    private fun createHuaweiLocationService(): HuaweiLocationService = HuaweiLocationService(
        context = context,
        fusedLocationClient = getHuaweiFusedClient(),
        locationRequest = HmsLocationRequest().request,
    )

}
