/*
 * Adapts Huawei advertising info to AdvertisingIdInfo, passing the client's id straight through
 * with no null fallback.
 */
package com.gateway.uidlib.services

import com.gateway.uidlib.domain.repository.AdvertisingIdInfo
import com.huawei.hms.ads.identifier.AdvertisingIdClient

internal class HuaweiAdvertisingIdInfo(
    private val client: AdvertisingIdClient.Info
) : AdvertisingIdInfo {
    override val id: String
        get() = client.id
}
