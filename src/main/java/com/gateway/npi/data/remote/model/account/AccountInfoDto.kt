/*
 * Gson shape of the account response; subscriber stays null when absent.
 */
package com.gateway.npi.data.remote.model.account

import com.google.gson.annotations.SerializedName

data class AccountInfoDto(@SerializedName("subscriber") val subscriber: SubscriberDto? = null)
