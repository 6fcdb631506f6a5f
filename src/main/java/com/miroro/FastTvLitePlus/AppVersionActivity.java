/*
 * Displays the installed app version under a toolbar titled "App version", with the up arrow
 * closing the screen. The version string comes from DeviceInfo for this package and is written
 * once in onCreate.
 */
package com.miroro.FastTvLitePlus;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.miroro.FastTvLitePlus.util.DeviceInfo;

public class AppVersionActivity extends BaseActivity {

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar_more_tab);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("App version");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_version);

        // Runs after setContentView so the toolbar exists in the inflated layout.
        setupToolbar();
        String version = "App version " + DeviceInfo.getAppVersionName(this, getPackageName());
        ((TextView) findViewById(R.id.text_view_app_version)).setText(version);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow set in setupToolbar reports android.R.id.home; finishing returns to the
        // previous screen, and other items go to the default handling.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
