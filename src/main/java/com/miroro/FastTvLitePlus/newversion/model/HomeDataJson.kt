/*
 * Converts HomeData to and from JSON text, creating a new Gson instance on each call.
 */
package com.miroro.FastTvLitePlus.newversion.model

import com.google.gson.Gson

fun String.toHomeData(): HomeData {
    return Gson().fromJson(this, HomeData::class.java)
}

fun HomeData.toJson(): String {
    return Gson().toJson(this)
}
