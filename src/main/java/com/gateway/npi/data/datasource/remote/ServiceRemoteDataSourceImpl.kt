package com.gateway.npi.data.datasource.remote

import android.content.Context
import android.location.Location
import android.os.Build
import app.location.service.LocationService
import app.location.util.LocationResult
import com.gateway.npi.domain.datasource.remote.ServiceRemoteDataSource
import com.gateway.npi.domain.entites.base.error.ErrorType
import com.gateway.npi.domain.entites.model.report.LocationReport
import com.gateway.npi.domain.entites.model.report.MessagingReport
import com.gateway.npi.domain.entites.util.toError
import com.gateway.npi.util.PermissionChecker
import app.location.error.ErrorCode
import messaging.RegistrationProvider

/** The push registration (service, the token PushHandler saved, topics), and a fix from the app's location part. */
class ServiceRemoteDataSourceImpl(
    private val context: Context,
    private val registrationProvider: RegistrationProvider,
    private val locationService: LocationService
) : ServiceRemoteDataSource {

    override fun getMessaging(): MessagingReport = registrationProvider.createRegistration().let {
        MessagingReport(it.token, it.service?.value, it.topics)
    }

    override suspend fun getLocation(): LocationReport {
        if (!PermissionChecker.hasLocationPermission(context)) return failed(ErrorType.LOCATION_PERMISSION_NOT_GRANTED)
        val result = when (locationService) {
            is LocationService.Google -> locationService.googleService.lastLocation()
            is LocationService.Huawei -> locationService.huaweiService.lastLocation()
            LocationService.NoLocation -> return failed(ErrorType.LOCATION_SERVICE_UNAVAILABLE)
        }
        return when (result) {
            is LocationResult.LocationSuccess -> result.location.asReport()
            is LocationResult.LocationError -> failed(when (result.code) {
                ErrorCode.GPS_PROVIDER_IS_DISABLED -> ErrorType.GPS_PROVIDER_IS_DISABLED
                ErrorCode.LOCATION_NEVER_RECORDED -> ErrorType.LOCATION_NEVER_RECORDED
                ErrorCode.NETWORK_UNAVAILABLE -> ErrorType.NETWORK_ERROR
                null -> ErrorType.LOCATION_SERVICE_UNAVAILABLE
            })
        }
    }

    private fun failed(error: ErrorType) = LocationReport(errors = listOf(error.toError()))

    /** A value the fix does not have is null; the accuracies of altitude, bearing and speed need API 26. */
    private fun Location.asReport(): LocationReport {
        val sinceO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        return LocationReport(
            if (hasAccuracy()) accuracy else null, latitude, longitude, if (hasAltitude()) altitude else null,
            if (sinceO && hasVerticalAccuracy()) verticalAccuracyMeters else null, if (hasBearing()) bearing else null,
            if (sinceO && hasBearingAccuracy()) bearingAccuracyDegrees else null, provider, if (hasSpeed()) speed else null,
            if (sinceO && hasSpeedAccuracy()) speedAccuracyMetersPerSecond else null, isFromMockProvider
        )
    }
}
