/*
 * Shows the update screen. The button either opens a Huawei or AppGallery link in the browser or
 * asks the view model to download the update. Meanwhile a coroutine copies the view model's UI
 * state into the progress bar and the button label. The download URL comes from the launching
 * intent's "url" extra and is passed to the view model after the downloader is set up.
 */
package com.miroro.FastTvLitePlus.update

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.miroro.FastTvLitePlus.BaseActivity
import com.miroro.FastTvLitePlus.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class NoUpdateActivity : BaseActivity() {
    private val viewModel: NoUpdateActivityViewModel by viewModels()
    /**
     * Back goes to the home screen as a new task instead of finishing this screen, so the user
     * cannot go back past it.
     */
    override fun onBackPressed() {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(startMain)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_update)

        viewModel.setupDownloaders(this)
        val extras = intent.extras
        val url = extras?.get("url")?.toString()
        val progressBar = findViewById<LinearProgressIndicator>(R.id.downloadProgressBar)
        val button = findViewById<MaterialButton>(R.id.material_text_button_update_app)

        var remoteUrl = com.miroro.FastTvLitePlus.config.RemoteConfigKey.SHARE_APP_LINK.toString()
        button.setOnClickListener {
            // Huawei / AppGallery links are opened in the browser, everything else is downloaded in-app
            if (remoteUrl.contains("huawei") || remoteUrl.contains("appgallery")) {
                if (!remoteUrl.startsWith("https://") && !remoteUrl.startsWith("http://")){
                    remoteUrl = "http://$remoteUrl"
                }
                if (Patterns.WEB_URL.matcher(remoteUrl).matches()) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(remoteUrl)
                    startActivity(intent)
                }
            } else {
                viewModel.onUpdateTapped()
            }
        }
        viewModel.setUrl(url)
        lifecycleScope.launch {
            viewModel.uiState.collect {
                // The bar shows only in the downloading state, and progress stays 0 until the
                // first emission.
                progressBar.visibility = if (it.isDownloading) View.VISIBLE else View.GONE
                progressBar.progress = it.progress
                button.text = if (it.isDownloading) "Downloading" else "Update"
            }
        }
    }
}
