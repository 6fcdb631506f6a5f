/*
 * Holds optional id, name and link strings as a BaseReport, all null unless set.
 */
package com.gateway.npi.domain.entites.model.report

import com.gateway.npi.domain.entites.base.error.MError
import com.gateway.npi.domain.entites.model.base.BaseReport

data class FacebookReport(
    val id: String? = null,
    val name: String? = null,
    val link: String? = null,
    override val errors: List<MError> = listOf()
) : BaseReport()
