/*
 * The push-messaging state as a report section: a token, a service name and a list of topic names,
 * with error codes under errorList.
 */
package com.gateway.npi.data.remote.model.report

import com.gateway.npi.data.remote.model.base.BaseReportDto
import com.google.gson.annotations.SerializedName

data class MessagingReportDto(
    @SerializedName("token") val token: String? = null,
    @SerializedName("service") val service: String? = null,
    @SerializedName("topics") val topics: List<String> = emptyList(),
    @SerializedName("errorList") override val errors: List<Int> = emptyList()
) : BaseReportDto()
