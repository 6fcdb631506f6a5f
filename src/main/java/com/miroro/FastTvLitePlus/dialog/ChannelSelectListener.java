/*
 * Callback interface that receives a category index and the selected ValueLabel option.
 */
package com.miroro.FastTvLitePlus.dialog;

import com.miroro.FastTvLitePlus.model.ValueLabel;

public interface ChannelSelectListener {
    void onChannelSelected(int categoryPos, ValueLabel option);
}
