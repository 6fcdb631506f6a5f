/*
 * Carries an optional messaging token, service name and topic list, plus the error list that
 * overrides the one in BaseReport.
 */
package com.gateway.npi.domain.entites.model.report

import com.gateway.npi.domain.entites.base.error.MError
import com.gateway.npi.domain.entites.model.base.BaseReport

data class MessagingReport(
    val token: String? = null,
    val service: String? = null,
    val topics: List<String> = listOf(),
    override val errors: List<MError> = listOf()
) : BaseReport()
