package com.miroro.FastTvLitePlus;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens. isSubscribed is the user's paid state: no purchase is made in
 * this app, so it stays false. isPreRoll says whether a video ad plays before content.
 */
public class BaseActivity extends AppCompatActivity {
    public static boolean isSubscribed = false;
    public static boolean isPreRoll = false;

    /** Whether the screen may be shown on a mirrored display; screens that play say so themselves. */
    public boolean hasMirror() {
        return false;
    }
}
