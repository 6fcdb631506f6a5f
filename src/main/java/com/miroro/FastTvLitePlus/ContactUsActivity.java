/*
 * Contact screen that sets up a back-arrow toolbar and opens the feedback screen when the
 * send-feedback row is tapped. When the cached version check enables general information, it also
 * sends a request carrying the user id. onChannelSelected fills in the store hours and support
 * text from a JSON string in the label under tag 0, which is the tag given to that request, and
 * hides the progress bar only after that JSON parses. onNamedPosition replaces this screen with
 * PiningActivity.
 */
package com.miroro.FastTvLitePlus;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.config.RemoteConfigKey;
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener;
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener;
import com.miroro.FastTvLitePlus.model.ValueLabel;
import com.miroro.FastTvLitePlus.network.ApiRequestTask;
import com.miroro.FastTvLitePlus.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends BaseActivity
        implements View.OnClickListener, ChannelSelectListener, NamedPositionListener, ApiRequestTask.Callback {

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar_more_tab);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Contact us");
        }
    }

    @Override
    public void onNamedPosition(String value, int position) {
        // Passes the value on and finishes this activity, so going back from PiningActivity does
        // not return here.
        Intent intent = new Intent(this, PiningActivity.class);
        intent.putExtra("value", value);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(Exception exception, int errorCode)   {
    }

    @Override
    public void onChannelSelected(int tagId, ValueLabel valueLabel) {

        String name = valueLabel.getLabel();
        // Only tag 0, the tag passed to the general-information request in onCreate, is handled;
        // any other tag, or a null or empty label, is ignored.
        if (tagId ==0){

            if (name != null && name.length() > 0) {

                try {
                    // org.json getString throws when a key is absent, so a reply missing either
                    // key sets neither text and leaves the progress bar showing.
                    JSONObject reader = new JSONObject(name);
                    String openingHours = reader.getString("store_opening_hours");
                    String support = reader.getString("support");

                    TextView storeHour   = findViewById(R.id.text_view_store_open_hour);
                    TextView contactUs  = findViewById(R.id.text_view_support);

                    // An empty value keeps whatever text the layout already holds.
                    if (openingHours != null && openingHours.length() > 0) {
                        storeHour.setText("Store open hours:\n" + openingHours);
                    }
                    if ( support != null && support.length() > 0) {
                        contactUs.setText("Support:\n" + support);
                    }

                    ((ProgressBar) findViewById(R.id.progress_bar_contact_us)).setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the send-feedback row is registered with this listener; any other id falls through
        // unhandled.
        switch (v.getId()) {
            case R.id.linear_layout_send_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        setupToolbar();

        ((LinearLayout) findViewById(R.id.linear_layout_send_feedback)).setOnClickListener(this);

        // The request is sent only when the cached check-version result allows it; otherwise the
        // texts stay as laid out and nothing here hides the progress bar.
        if (Cache.checkVersion.getRequests().isGeneralInformation()) {
            try {
                JSONObject reqData = new JSONObject();
                reqData.put("userId", DeviceInfo.getUserId());
                ApiRequestTask generalInformationTask = new ApiRequestTask(this, this, this, 0, reqData.toString());
                generalInformationTask.execute(RemoteConfigKey.GENERAL_INFORMATION.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen; other items go to the base handling.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
