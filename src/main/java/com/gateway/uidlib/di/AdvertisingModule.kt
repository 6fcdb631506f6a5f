/*
 * Chooses an advertising id source for the detected service and wraps that vendor's client result
 * in a common AdvertisingIdInfo. The vendor lookups are lazy, so only the branch that matches the
 * service queries its SDK.
 */
package com.gateway.uidlib.di

import android.content.Context
import com.gateway.uidlib.domain.entities.Services
import com.gateway.uidlib.domain.repository.AdvertisingIdInfo
import com.gateway.uidlib.services.GoogleAdvertisingIdInfo
import com.gateway.uidlib.services.HuaweiAdvertisingIdInfo
import com.gateway.uidlib.services.NoneService
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.ads.identifier.AdvertisingIdClient as GoogleAdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AdvertisingModule(context: Context, private val service: Services) {
    /**
     * Lazy, so the SDK call happens on first read inside the IO context of getAdvertisingIdInfo,
     * and later calls reuse the cached result.
     */
    private val googleAdvertisingIdInfoClient by lazy { GoogleAdvertisingIdClient.getAdvertisingIdInfo(context) }
    private val huaweiAdvertisingIdInfoClient by lazy { AdvertisingIdClient.getAdvertisingIdInfo(context) }

    suspend fun getAdvertisingIdInfo(): AdvertisingIdInfo = withContext(Dispatchers.IO) {
        // Any service other than Google or Huawei gets NoneService and never touches either SDK.
        when (service) {
            is Services.Google -> GoogleAdvertisingIdInfo(googleAdvertisingIdInfoClient)
            is Services.Huawei -> HuaweiAdvertisingIdInfo(huaweiAdvertisingIdInfoClient)
            else -> NoneService()
        }
    }

}
