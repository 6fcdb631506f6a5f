/*
 * One cell's signal readings as report data; each is null when unknown, and the LteSignalInfo
 * mapper never sets miuiLevel.
 */
package com.gateway.npi.domain.entites.model.report

data class SignalStrengthReport(
    val rsrp: Int? = null,
    val rsrq: Int? = null,
    val rssi: Int? = null,
    val rssnr: Int? = null,
    val cqi: Int? = null,
    val cqiTableIndex: Int? = null,
    val timingAdvance: Int? = null,
    val dbm: Int? = null,
    val asuLevel: Int? = null,
    val level: Int? = null,
    val miuiLevel: Int? = null
)
