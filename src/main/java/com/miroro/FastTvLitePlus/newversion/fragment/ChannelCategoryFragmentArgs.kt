/*
 * Rebuilds the two channel-category strings from a navigation Bundle, reading the same
 * "channel_category" and "channel_category_id" keys that HomeChannelFragmentDirections writes. It
 * builds the object only when both values are present and non-null.
 */
package com.miroro.FastTvLitePlus.newversion.fragment

import android.os.Bundle

data class ChannelCategoryFragmentArgs(
    val channelCategory: String,
    val channelCategoryId: String
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChannelCategoryFragmentArgs {
            // The class loader is set before any read, so the Bundle unpacks with this app's
            // classes.
            bundle.classLoader = ChannelCategoryFragmentArgs::class.java.classLoader
            val channelCategory : String?
            channelCategory = if (bundle.containsKey("channel_category")) {
                bundle.getString("channel_category")
                    ?: throw IllegalArgumentException("Argument \"channel_category\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"channel_category\" is missing and does not have an android:defaultValue")
            }
            val channelCategoryId : String?
            channelCategoryId = if (bundle.containsKey("channel_category_id")) {
                bundle.getString("channel_category_id")
                    ?: throw IllegalArgumentException("Argument \"channel_category_id\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"channel_category_id\" is missing and does not have an android:defaultValue")
            }
            return ChannelCategoryFragmentArgs(channelCategory, channelCategoryId)
        }
    }
}
