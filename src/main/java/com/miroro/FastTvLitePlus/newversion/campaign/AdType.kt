/*
 * Ad slot kinds, each paired with the string that placement names are compared against.
 */
package com.miroro.FastTvLitePlus.newversion.campaign

enum class AdType(val type: String) {
    THREAD("app_thread"),
    POPUP("app_popup"),
    SKIP_AD("app_s_ad"),
    UN_SKIP_AD("app_un_ad"),
    BANNER("app_bannar"),
    CAROUSAL_AD("app_carousel_ad"),
    DETAIL_BANNER("app_detail_bannar")
}
