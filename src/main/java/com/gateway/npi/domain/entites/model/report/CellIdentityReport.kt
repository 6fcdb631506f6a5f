/*
 * Groups cell identity values; every scalar is nullable with a null default, while both lists
 * default to empty.
 */
package com.gateway.npi.domain.entites.model.report

data class CellIdentityReport(
    val ci: Int? = null,
    val earfcn: Int? = null,
    val pci: Int? = null,
    val tac: Int? = null,
    val networkOperator: String? = null,
    val additionalPlmns: List<String> = listOf(),
    val bands: List<Int> = listOf(),
    val bandwidth: Int? = null
)
