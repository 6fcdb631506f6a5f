/*
 * Gson shape of a subscriber, holding only a nullable msisdn string.
 */
package com.gateway.npi.data.remote.model.account

import com.google.gson.annotations.SerializedName

data class SubscriberDto(@SerializedName("msisdn") val msisdn: String? = null)
