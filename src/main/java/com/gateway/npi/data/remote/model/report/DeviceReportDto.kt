/*
 * Gson shape of the device part of a report: build and version strings, the SDK level, and error
 * codes inherited from BaseReportDto.
 */
package com.gateway.npi.data.remote.model.report

import com.gateway.npi.data.remote.model.base.BaseReportDto
import com.google.gson.annotations.SerializedName

/**
 * errors fulfils BaseReportDto's abstract property but travels under the JSON key errorList,
 * defaulting to an empty list.
 */
data class DeviceReportDto(

    @SerializedName("brand")
    val brand: String? = null,
    @SerializedName("device")
    val device: String? = null,
    @SerializedName("manufacturer")
    val manufacturer: String? = null,
    @SerializedName("model")
    val model: String? = null,
    @SerializedName("sdkInt")
    val sdkInt: Int? = null,
    @SerializedName("appVersion")
    val appVersion: String? = null,
    @SerializedName("libraryVersion")
    val libraryVersion: String? = null,
    @SerializedName("osVersion")
    val osVersion: String? = null,
    @SerializedName("errorList")
    override val errors: List<Int> = listOf()
) : BaseReportDto()
