/*
 * Gson model of a country check response, mapping the success, country_code and country_name JSON
 * keys to strings.
 */
package com.miroro.FastTvLitePlus

import com.google.gson.annotations.SerializedName

data class CheckCountry(
    @SerializedName("success")
    val success: String,

    @SerializedName("country_code")
    val countryCode: String,

    @SerializedName("country_name")
    val countryName: String
)
