/*
 * Shows the about screen: the app version and a device ID, with a button that copies that ID to
 * the clipboard. onCreate inflates the layout, sets up the toolbar, fills both text views from
 * DeviceInfo and wires the copy button, and the toolbar's up arrow closes the screen through
 * onOptionsItemSelected.
 */
package com.miroro.FastTvLitePlus;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;

import com.miroro.FastTvLitePlus.util.DeviceInfo;

public class AboutActivity extends BaseActivity {

        /**
         * Uses the layout's toolbar as the action bar and gives it a back arrow and title; those
         * settings are skipped if no action bar is attached.
         */
        private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar_more_tab);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("About");
        }
    }


        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);


        // Must run after setContentView, because the toolbar is looked up in the inflated layout.
        setupToolbar();
        String version = "App version: " + DeviceInfo.getAppVersionName(this, getPackageName());
        TextView textView = findViewById(R.id.text_view_app_version);
        TextView userId = findViewById(R.id.uuid);
        // The cast requires the copyButton view to be an AppCompatImageButton, otherwise this line
        // throws ClassCastException.
        ImageButton copyButton = (AppCompatImageButton) findViewById(R.id.copyButton);

        textView.setText(version);
        userId.setText(String.format("ID: %s", DeviceInfo.getUuid()));

        // Reads the ID again at click time rather than reusing the displayed text, and stores it
        // as plain text under the clip label "UserID".
        copyButton.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("UserID", DeviceInfo.getUuid());
            clipboard.setPrimaryClip(clip);
        });
    }


        @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the up arrow set in setupToolbar; tapping it closes this screen,
        // and other items fall through to the default handling.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
