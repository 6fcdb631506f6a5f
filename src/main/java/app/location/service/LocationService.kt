/*
 * Tags which fused location backend is usable: a Google client, a Huawei client, or none.
 */
package app.location.service

import app.location.google.GoogleService
import app.location.huawei.HuaweiService

sealed class LocationService {
    data class Google(val googleService: GoogleService)
        : LocationService()

    data class Huawei(val huaweiService: HuaweiService)
        : LocationService()

    object NoLocation
        : LocationService()
}
