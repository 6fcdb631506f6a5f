package com.gateway.npi.data.remote.model.report

import com.google.gson.annotations.SerializedName

/**
 * Serialized subscription report of a SIM card.
 *
 * @param networkOperator The SIM carrier code, serialized as `providerCode`.
 * @param simSlotIndex The slot index of the SIM card.
 * @param carrierId The numeric carrier identifier.
 * @param iccId The integrated circuit card identifier.
 * @param isDataActive Whether the subscription is active for data usage.
 */
data class SubscriptionReportDto(
    @SerializedName("providerCode") val networkOperator: String? = null,
    @SerializedName("simSlotIndex") val simSlotIndex: Int? = null,
    @SerializedName("carrierId") val carrierId: Int? = null,
    @SerializedName("iccId") val iccId: String? = null,
    @SerializedName("isDataActive") val isDataActive: Boolean? = null
)
