/*
 * Carries an optional user id and any errors as a BaseReport; both default to none.
 */
package com.gateway.npi.domain.entites.model.report

import com.gateway.npi.domain.entites.base.error.MError
import com.gateway.npi.domain.entites.model.base.BaseReport

data class UserReport(
    val id: String? = null,
    override val errors: List<MError> = emptyList()
): BaseReport()
