/*
 * showDialogs starts a chain in which show attaches a dismiss listener to the dialog at index,
 * then displays it. That listener calls show for the next index, so only one dialog is visible at
 * a time. The chain stops past the last dialog or once the activity is finishing.
 * buildDialogWithIcon reuses buildDialog and adds the placeholder icon only when the built dialog
 * is an AppCompat AlertDialog.
 */
package com.miroro.FastTvLitePlus.util;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.model.ItemViewState;

/**
 * The one-time user guide: one dialog per pointed-at view (its title and subtitle), shown one
 * after another, each as the previous one is dismissed.
 */
public class DialogFactory {
    private final Activity activity;

    public DialogFactory(Activity activity) {
        this.activity = activity;
    }

    public Dialog buildDialog(ItemViewState state) {
        return new MaterialAlertDialogBuilder(activity, R.style.CustomAlert)
                .setTitle(state.title)
                .setMessage(state.subtitle)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public Dialog buildDialogWithIcon(ItemViewState state) {
        Dialog dialog = buildDialog(state);
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).setIcon(R.drawable.shape_placeholder);
        }
        return dialog;
    }

    public void showDialogs(Dialog... dialogs) {
        show(dialogs, 0);
    }

    private void show(Dialog[] dialogs, int index) {
        if (index >= dialogs.length || activity.isFinishing()) return;
        // This replaces any dismiss listener already set on that dialog.
        dialogs[index].setOnDismissListener(d -> show(dialogs, index + 1));
        dialogs[index].show();
    }
}
