/*
 * Runs on the UI thread after showPreviewButton posts it. It adds the preview button to the
 * container once, sizes and positions it with layoutControlButton, and installs the drag listener
 * that opens the preview dialog on tap. If showPreviewOnResume is set, it opens that dialog at
 * once.
 */
package com.huawei.hms.dtm.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class PreviewControlButtonTask implements Runnable {
    final ViewGroup container;

    final Activity activity;

    PreviewControlButtonTask(ViewGroup container, Activity activity) {
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void run() {
        View oldButton = ControlButtonManager.findPreviewButton(container);

        // An existing button makes the task a no-op, so repeated resumes never stack buttons.
        if (oldButton != null) {
            return;
        }

        Context context = AppResources.getContext();
        // The button is built with the context from AppResources rather than with the activity.
        ImageView imageButton = new ImageView(context);

        // This id is what findPreviewButton, and through it RemoveControlButtonTask, uses to find
        // the button.
        imageButton.setId(R.id.dtm_preview_control_button_id);
        imageButton.setImageResource(R.mipmap.dtm_preview_control_button);
        imageButton.setContentDescription(
                AppResources.getString(R.string.dtm_preview_control_button_description));

        ControlButtonManager.layoutControlButton(activity, container, imageButton);
        container.addView(imageButton);

        // Must follow addView, because the listener setup reads the button's parent as the drag
        // bounds.
        ControlButtonManager.setPreviewTouchListener(activity, imageButton);

        // Set when a recreated activity had no visible preview; showPreviewDialog clears it again.
        if (ControlButtonManager.showPreviewOnResume) {
            ControlButtonManager.showPreviewDialog(activity);
        }
    }
}
