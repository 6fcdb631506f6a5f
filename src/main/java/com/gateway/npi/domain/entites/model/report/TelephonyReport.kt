/*
 * Wraps a list of SubTelephonyReport entries and any errors as a BaseReport, both defaulting to
 * empty.
 */
package com.gateway.npi.domain.entites.model.report

import com.gateway.npi.domain.entites.base.error.MError
import com.gateway.npi.domain.entites.model.base.BaseReport

data class TelephonyReport(
    val telephonyReport: List<SubTelephonyReport> = emptyList(),
    override val errors: List<MError> = emptyList()
): BaseReport()
