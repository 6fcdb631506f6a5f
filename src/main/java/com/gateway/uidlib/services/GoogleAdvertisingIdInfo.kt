/*
 * Adapts Google Play advertising info to AdvertisingIdInfo; a null id from the client becomes an
 * empty string.
 */
package com.gateway.uidlib.services

import com.gateway.uidlib.domain.repository.AdvertisingIdInfo

import com.google.android.gms.ads.identifier.AdvertisingIdClient

internal class GoogleAdvertisingIdInfo(private val client: AdvertisingIdClient.Info) : AdvertisingIdInfo {
    override val id: String
        get() = client.id ?: ""
}
