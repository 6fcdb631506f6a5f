// PLACEHOLDER, not a stand-in: the main-screen issue's MovieDetailActivity (src/main/java, excluded until
// that issue brings it in), which the deep-link launcher (launcher/ContentLauncher) starts. Delete this
// file when the real MovieDetailActivity.kt comes into the build.
package com.miroro.FastTvLitePlus;

public class MovieDetailActivity extends BaseActivity {
}
