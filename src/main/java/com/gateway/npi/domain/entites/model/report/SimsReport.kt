/*
 * Holds SubscriptionReport entries alongside the errors BaseReport requires; both lists default to
 * empty, so SimsReport() reports nothing.
 */
package com.gateway.npi.domain.entites.model.report

import com.gateway.npi.domain.entites.base.error.MError
import com.gateway.npi.domain.entites.model.base.BaseReport

data class SimsReport(
    val subscriptionReport: List<SubscriptionReport> = emptyList(),
    override val errors: List<MError> = emptyList()
) : BaseReport()
