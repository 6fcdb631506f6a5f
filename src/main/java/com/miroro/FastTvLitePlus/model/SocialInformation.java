package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

/**
 * The app's social links, parsed with Gson from the remote SOCIAL_INFO JSON.
 */
@Keep
public class SocialInformation {
    public String facebook;
    public String instagram;
    public String youtube;
}
