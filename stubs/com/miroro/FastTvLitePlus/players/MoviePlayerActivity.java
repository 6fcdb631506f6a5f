// TEMPORARY placeholder: players helper brings the real class
package com.miroro.FastTvLitePlus.players;

public class MoviePlayerActivity extends android.app.Activity {
}
