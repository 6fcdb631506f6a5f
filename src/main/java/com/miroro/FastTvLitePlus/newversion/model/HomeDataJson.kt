package com.miroro.FastTvLitePlus.newversion.model

import com.google.gson.Gson

/**
 * Malformed JSON makes Gson throw JsonSyntaxException.
 */
fun String.fromJson2(): HomeData {
    return Gson().fromJson(this, HomeData::class.java)
}

fun HomeData.toJson2(): String {
    return Gson().toJson(this)
}
