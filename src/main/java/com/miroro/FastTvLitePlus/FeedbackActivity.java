/*
 * Collects a contact (email or phone) and a feedback message, validates both, serializes them with
 * the device ids into a Feedback JSON string via Gson, and sends it through ApiRequestTask under
 * the SAVE_FEEDBACK key. Submission starts from the toolbar menu item and shows a blocking
 * progress dialog. The outcome comes back through callbacks: onError dismisses the dialog and
 * shows an error toast, while onChannelSelected dismisses it after two seconds, thanks the user
 * and closes the screen. The progressDialog field is the state shared between these steps, so it
 * must be created by a submit before either callback runs.
 */
package com.miroro.FastTvLitePlus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.miroro.FastTvLitePlus.config.RemoteConfigKey;
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener;
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener;
import com.miroro.FastTvLitePlus.model.Feedback;
import com.miroro.FastTvLitePlus.model.ValueLabel;
import com.miroro.FastTvLitePlus.network.ApiRequestTask;
import com.miroro.FastTvLitePlus.util.DeviceInfo;

import es.dmoral.toasty.Toasty;

public class FeedbackActivity extends BaseActivity implements ChannelSelectListener, NamedPositionListener, ApiRequestTask.Callback
{
    /**
     * Created only in submitFeedback and dismissed by onError and onChannelSelected.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setupToolbar();
    }

    private void setupToolbar()
    {
        Toolbar toolbar = findViewById(R.id.tool_bar_more_tab);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Feedback");
        }
    }


    public static boolean isValidEmail(CharSequence email)
    {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Checks run in order and stop at the first failure, marking the offending field with
     * setError: contact empty, contact neither email nor phone, message empty, then message longer
     * than 255 characters after trimming. For example, a trimmed 255-character message passes, but
     * a 256-character one is rejected.
     */
    private void submitFeedback()
    {
        TextInputEditText editEmailOrPhone = findViewById(R.id.text_input_edit_text_email_or_phone);
        EditText editText = findViewById(R.id.edit_text_feedback);
        if (editEmailOrPhone.getText() == null)
            return;
        String emailOrPhone = editEmailOrPhone.getText().toString().trim();
        if (TextUtils.isEmpty(emailOrPhone))
        {
            editEmailOrPhone.setError("empty");
            return;
        }
        if (!isValidEmail(emailOrPhone) && !isValidPhone(emailOrPhone))
        {
            editEmailOrPhone.setError("not email or phone");
            return;
        }
        if (editText.getText() == null)
            return;
        String feedbackMessage = editText.getText().toString().trim();
        if (TextUtils.isEmpty(feedbackMessage))
        {
            editText.setError("empty");
            return;
        }
        if (feedbackMessage.length() > 255)
        {
            editText.setError("too much text");
            return;
        }
        Feedback feedback = new Feedback(DeviceInfo.getUuid(), DeviceInfo.getUserId(), emailOrPhone, feedbackMessage);
        String feedbackString = new Gson().toJson(feedback);
        // This activity is passed as all three leading arguments, with request code 0, so its own
        // callbacks receive the result.
        new ApiRequestTask(this, this, this, 0, feedbackString).execute(RemoteConfigKey.SAVE_FEEDBACK.toString());
        // The dialog is indeterminate and stays up until one of the result callbacks dismisses it.
        progressDialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
    }

    /**
     * Matches the whole string against Android's phone pattern; submitFeedback calls it only with
     * trimmed, non-empty text.
     */
    public boolean isValidPhone(String source)
    {
        return Patterns.PHONE.matcher(source).matches();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The up arrow configured in setupToolbar closes the screen and returns true before the
        // switch below is reached.
        if (id == android.R.id.home)
        {
            finish();
            return true;
        }


        switch (item.getItemId())
        {
            // Only the feedback menu item starts validation and sending, after which handling
            // still falls through to the superclass.
            case R.id.menu_feedback:
                submitFeedback();
                break;
            case android.R.id.home:

                finish();
                submitFeedback();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNamedPosition(String named, int position)
    {
        // Hands the chosen name to PiningActivity as the "value" extra and closes this screen, so
        // back navigation does not return here.
        Intent intent = new Intent(this, PiningActivity.class);
        intent.putExtra("value", named);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(Exception e, int requestCode)
    {
        // Any failed request hides the loading dialog and reports a generic failure, leaving the
        // screen open so the user can retry.
        progressDialog.dismiss();
        Toasty.error(this, "Feedback could not be sent", Toast.LENGTH_LONG, true).show();
    }

    @Override
    public void onChannelSelected(int position, ValueLabel label)
    {

        // Posting to the main looper with a 2000 ms delay keeps the dialog visible for two seconds
        // before the thanks toast and finish run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() ->
        {
            progressDialog.dismiss();
            Toasty.success(this, "Thanks for giving feedback", Toast.LENGTH_LONG, true).show();
            finish();
        }, 2000);

    }
}
