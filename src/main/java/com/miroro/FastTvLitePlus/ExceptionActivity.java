/*
 * Error screen that shows the error code from its intent extras, adds the request code when the
 * code is 103, and always shows an error toast.
 */
package com.miroro.FastTvLitePlus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textview.MaterialTextView;

import es.dmoral.toasty.Toasty;

public class ExceptionActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception);

        Intent myIntent = getIntent();

        if (getIntent().getExtras() != null) {
            MaterialTextView exceptionMessage = findViewById(R.id.text_view_exception_message);
            // Both keys come from string resources; a missing key makes getInt return 0.
            int exception = myIntent.getExtras().getInt(getString(R.string.exception_code));

            String exceptionMgs = "Error code: [";
            exceptionMgs = exceptionMgs.concat(exception + "]");

            // For code 103 with request code 5 the text reads Error code: [103] followed by
            // detail: [5] on a second line.
            if (exception == 103) {
                int requestCode = myIntent.getExtras().getInt(getString(R.string.request_code_exception));
                exceptionMgs = exceptionMgs.concat("\ndetail: [" + requestCode + "]");
            }

            exceptionMessage.setText(exceptionMgs);
        }

        Toasty.error(this, "Report your problem", Toast.LENGTH_LONG, true).show();
    }
}
