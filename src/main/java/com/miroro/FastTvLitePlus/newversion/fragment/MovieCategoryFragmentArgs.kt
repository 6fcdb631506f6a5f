/*
 * Reads the single movie category argument back from a navigation Bundle. It throws
 * IllegalArgumentException when "movie_category" is absent or holds null, so the category screen
 * never starts without a value.
 */
package com.miroro.FastTvLitePlus.newversion.fragment

import android.os.Bundle

data class MovieCategoryFragmentArgs(
    val movieCategory: String
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MovieCategoryFragmentArgs {
            // This is set first so the Bundle unpacks with this app's class loader.
            bundle.classLoader = MovieCategoryFragmentArgs::class.java.classLoader
            val movieCategory : String?
            movieCategory = if (bundle.containsKey("movie_category")) {
                bundle.getString("movie_category")
                    ?: throw IllegalArgumentException("Argument \"movie_category\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"movie_category\" is missing and does not have an android:defaultValue")
            }
            return MovieCategoryFragmentArgs(movieCategory)
        }
    }
}
