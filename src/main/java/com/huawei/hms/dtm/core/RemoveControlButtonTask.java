/*
 * Removes the preview button from the container if it is present, then dismisses the preview
 * dialog; the dismissal happens even when no button was found.
 */
package com.huawei.hms.dtm.core;

import android.view.View;
import android.view.ViewGroup;

final class RemoveControlButtonTask implements Runnable {
    final ViewGroup container;

    RemoveControlButtonTask(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void run() {
        View previewView = ControlButtonManager.findPreviewButton(container);
        if (previewView != null) {
            container.removeView(previewView);
        }

        //to dismiss the preview dialog
        ControlButtonManager.dismissPreview();
    }
}
