/*
 * Shows the activity_proxy_enabled layout and nothing else, with no logic or state of its own.
 */
package com.miroro.FastTvLitePlus

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class ProxyEnabledActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_proxy_enabled)
    }
}
