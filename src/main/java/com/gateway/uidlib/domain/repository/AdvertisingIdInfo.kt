/*
 * Common shape for an advertising id, whichever service supplies it.
 */
package com.gateway.uidlib.domain.repository

interface AdvertisingIdInfo {
    val id: String
}
