/*
 * AdvertisingIdInfo used when no service applies; its id defaults to Constants.UNKNOWN.
 */
package com.gateway.uidlib.services

import com.gateway.uidlib.domain.repository.AdvertisingIdInfo
import com.gateway.uidlib.utils.Constants

internal class NoneService(override val id: String = Constants.UNKNOWN) : AdvertisingIdInfo
