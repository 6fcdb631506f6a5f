package com.gateway.uidlib.services

import com.gateway.uidlib.domain.repository.AdvertisingIdInfo

import j.g.a.c.a.a.a_2

internal class GoogleAdvertisingIdInfo(private val client: a_2.a_3) : AdvertisingIdInfo {
    /**
     * A null ID from the client becomes an empty string.
     */
    override val id: String
        get() = client.a() ?: ""
}
