/*
 * Gson shape of one cell's identity; scalars are nullable and both lists default to empty.
 */
package com.gateway.npi.data.remote.model.report

import com.google.gson.annotations.SerializedName

/**
 * networkOperator travels under the JSON key providerCode; the annotation, not the property name,
 * sets the wire key.
 */
data class CellIdentityReportDto(

    @SerializedName("ci")
    val ci: Int? = null,
    @SerializedName("earfcn")
    val earfcn: Int? = null,
    @SerializedName("pci")
    val pci: Int? = null,
    @SerializedName("tac")
    val tac: Int? = null,
    @SerializedName("providerCode")
    val networkOperator: String? = null,
    @SerializedName("additionalPlmns")
    val additionalPlmns: List<String> = listOf(),
    @SerializedName("bands")
    val bands: List<Int> = listOf(),
    @SerializedName("bandwidth")
    val bandwidth: Int? = null

)
