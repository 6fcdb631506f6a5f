package com.miroro.FastTvLitePlus;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens. isSubscribed is the user's paid state: no purchase is made in
 * this app, so it stays false. isPreRoll says whether a video ad plays before content.
 */
public class BaseActivity extends AppCompatActivity {
    public static boolean isSubscribed = false;
    public static boolean isPreRoll = false;

    /** A screen's answer to the screen-mirroring question (MovieDetailActivity overrides it); nothing reads it yet. */
    public boolean hasMirror() {
        return false;
    }
}
