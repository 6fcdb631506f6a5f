package com.gateway.uidlib.domain.repository

internal interface AdvertisingIdInfo {
    /**
     * Non-null by type; the Google source maps a null ID to empty.
     */
    val id: String
}
