/*
 * A BaseReport that carries only its errors, empty by default, and holds no speed values.
 */
package com.gateway.npi.domain.entites.model.report

import com.gateway.npi.domain.entites.base.error.MError
import com.gateway.npi.domain.entites.model.base.BaseReport

data class SpeedTestReport(
    override val errors: List<MError> = emptyList()
) : BaseReport()
