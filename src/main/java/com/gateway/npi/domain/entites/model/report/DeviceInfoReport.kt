/*
 * Describes device and version strings as a BaseReport; every field here is nullable and defaults
 * to null.
 */
package com.gateway.npi.domain.entites.model.report

import com.gateway.npi.domain.entites.base.error.MError
import com.gateway.npi.domain.entites.model.base.BaseReport

data class DeviceInfoReport(
    val brand: String? = null,
    val device: String? = null,
    val manufacturer: String? = null,
    val model: String? = null,
    val sdkInt: Int? = null,
    val appVersion: String? = null,
    val libraryVersion: String? = null,
    val osVersion: String? = null,
    override val errors: List<MError> = listOf()
) : BaseReport()
