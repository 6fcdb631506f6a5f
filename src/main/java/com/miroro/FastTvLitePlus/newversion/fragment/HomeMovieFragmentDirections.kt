/*
 * Wraps one movie category string as a navigation action to the movie category screen.
 * getArguments stores it under "movie_category", the key MovieCategoryFragmentArgs.fromBundle
 * requires.
 */
package com.miroro.FastTvLitePlus.newversion.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miroro.FastTvLitePlus.R

class HomeMovieFragmentDirections {
    private data class ActionHomeMovieFragmentToMovieCategoryFragment(
        val movieCategory: String
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("movie_category", this.movieCategory)
            return result
        }

        override fun getActionId(): Int = R.id.action_homeMovieFragment_to_movieCategoryFragment
    }

    companion object {
        /**
         * The private type is returned as NavDirections, so callers see only the interface.
         */
        fun actionToMovieCategory(movieCategory: String): NavDirections =
            ActionHomeMovieFragmentToMovieCategoryFragment(movieCategory)
    }
}
