/*
 * Forwards an activity to ControlButtonManager, either to add the preview control button or to
 * remove the control buttons.
 */
package com.huawei.hms.dtm.core;

import android.app.Activity;

public class ActivityControlButtons {
    static void showPreviewButtons(final Activity activity) {
        ControlButtonManager.showPreviewButton(activity);
    }

    static void removeControlButtons(final Activity activity) {
        ControlButtonManager.removeControlButtons(activity);
    }
}
