package com.miroro.FastTvLitePlus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown when a secure connection fails its certificate pin: names the host (extra "value") and
 * lets no screen of the app run on. Back goes to the Home screen.
 */
public class PiningActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pining);
        String host = getIntent().getStringExtra("value");
        if (host != null) {
            ((TextView) findViewById(R.id.text_view_pining_host)).setText(host);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
