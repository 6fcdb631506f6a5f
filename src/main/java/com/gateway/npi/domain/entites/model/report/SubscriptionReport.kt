/*
 * Describes one subscription; every field defaults to null, so unknown values stay unset.
 */
package com.gateway.npi.domain.entites.model.report

data class SubscriptionReport(
    val networkOperator: String? = null,
    val simSlotIndex: Int? = null,
    val carrierId: Int? = null,
    val iccId: String? = null,
    val isDataActive: Boolean? = null
)
