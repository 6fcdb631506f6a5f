package com.miroro.FastTvLitePlus.dialog;

import com.miroro.FastTvLitePlus.model.ValueLabel;

/**
 * Receives ApiRequestTask's 200 answer (its code and body) with the request code it was sent with.
 */
public interface ChannelSelectListener {
    void onChannelSelected(int requestCode, ValueLabel response);
}
