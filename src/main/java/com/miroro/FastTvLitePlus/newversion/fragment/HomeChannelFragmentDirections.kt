/*
 * Builds the navigation action from the home channel screen to the channel category screen.
 * getArguments writes the two strings under the keys that ChannelCategoryFragmentArgs.fromBundle
 * reads, and getActionId names the action.
 */
package com.miroro.FastTvLitePlus.newversion.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miroro.FastTvLitePlus.R

class HomeChannelFragmentDirections {
    private data class ActionHomeChannelFragmentToChannelCategoryFragment(
        val channelCategory: String,
        val channelCategoryId: String
    ) : NavDirections {
        override fun getArguments(): Bundle {
            // A new Bundle is made on each call, so a caller that edits it does not change this
            // object.
            val result = Bundle()
            result.putString("channel_category", this.channelCategory)
            result.putString("channel_category_id", this.channelCategoryId)
            return result
        }

        override fun getActionId(): Int = R.id.action_homeChannelFragment_to_channelCategoryFragment
    }

    companion object {
        fun actionToChannelCategory(channelCategory: String, channelCategoryId: String): NavDirections =
            ActionHomeChannelFragmentToChannelCategoryFragment(channelCategory, channelCategoryId)
    }
}
