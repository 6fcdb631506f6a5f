/*
 * Lets the user pick a primary or secondary API host and whether to use development hosts, then
 * launches the app with that choice. onCreate binds the radio group and checkbox and wires the
 * launch button to onLaunch. onLaunch reads both views at click time, writes the chosen host and
 * dev flag into the static settings on ApiRequest and ApiRequestTask, and only then starts
 * SplashScreenActivity.
 */
package com.miroro.FastTvLitePlus

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.uid_lib.network.ApiRequest
import com.miroro.FastTvLitePlus.network.ApiRequestTask

class LaunchConfigurationActivity : AppCompatActivity() {
    private var domainGroup: RadioGroup? = null
    private var devCheckBox: CheckBox? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.launch_configuration)
        domainGroup = findViewById(R.id.domains)
        devCheckBox = findViewById(R.id.isDev)
        findViewById<Button>(R.id.launch).setOnClickListener(View.OnClickListener { view: View? ->
            onLaunch(
                view
            )
        })
    }

    private fun onLaunch(view: View?) {
        Toast.makeText(this, "Launching...", Toast.LENGTH_SHORT).show()
        // No selection (or no group) falls back to the main domain
        val checkedId = this.domainGroup?.checkedRadioButtonId
        // The dev checkbox picks between each pair of hosts, and any checked id other than
        // mainDomain selects the secondary pair; for example, the secondary button with dev
        // checked gives devAltHost, and a missing checkbox counts as unchecked.
        val host: String =
            if (checkedId == null || checkedId == View.NO_ID || checkedId == R.id.mainDomain) if (this.devCheckBox?.isChecked == true) this.devMainHost else this.mainHost else if (this.devCheckBox?.isChecked == true) this.devAltHost else this.altHost

        // The same host goes to both ApiRequest.apiUrl and ApiRequestTask.pingDomain, so the two
        // classes always point at the same server.
        ApiRequest.apiUrl = host
        ApiRequest.isDev = this.devCheckBox?.isChecked == true
        ApiRequestTask.pingDomain = host
        ApiRequestTask.useDevServer = this.devCheckBox?.isChecked == true
        startActivity(Intent(this, SplashScreenActivity::class.java))
    }

    /**
     * These are bare host names with no scheme or path.
     */
    private val mainHost: String = "api.primary-service.example"
    private val devMainHost: String = "devapi.primary-service.example"
    private val altHost: String = "api.secondary-service.example"
    private val devAltHost: String = "devapi.secondary-service.example"
}
