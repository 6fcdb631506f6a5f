// PLACEHOLDER, not a stand-in: the main-screen issue's SeriesActivity (src/main/java, excluded until that
// issue brings it in), which the deep-link launcher (launcher/ContentLauncher) starts. Delete this file
// when the real SeriesActivity.java comes into the build.
package com.miroro.FastTvLitePlus;

public class SeriesActivity extends BaseActivity {
}
