/*
 * Gson-mapped user report that holds an optional id and the integer error codes from "errorList";
 * the id is null and the list empty by default.
 */
package com.gateway.npi.data.remote.model.report

import com.gateway.npi.data.remote.model.base.BaseReportDto
import com.google.gson.annotations.SerializedName

data class UserReportDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("errorList") override val errors: List<Int> = emptyList(),
) : BaseReportDto()
