/*
 * Describes one location reading as nullable values, each defaulting to null, plus the error list
 * that overrides the one in BaseReport.
 */
package com.gateway.npi.domain.entites.model.report

import com.gateway.npi.domain.entites.base.error.MError
import com.gateway.npi.domain.entites.model.base.BaseReport

/**
 * As a data class, two reports with equal fields, errors included, compare equal.
 */
data class LocationReport(
    val accuracy: Float? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val altitude: Double? = null,
    val verticalAccuracyMeters: Float? = null,
    val bearing: Float? = null,
    val bearingAccuracyDegrees: Float? = null,
    val provider: String? = null,
    val speed: Float? = null,
    val speedAccuracyMetersPerSecond: Float? = null,
    val isMock: Boolean? = null,

    override val errors: List<MError> = listOf()
) : BaseReport()
