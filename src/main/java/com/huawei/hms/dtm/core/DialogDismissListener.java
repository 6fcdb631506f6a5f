package com.huawei.hms.dtm.core;

/**
 * Receives the dismissed dialog so one listener can serve several dialogs.
 */
public interface DialogDismissListener {
    /**
     * The dialog dismiss call back.
     * @param dialog the dialog which do dismissed
     * @param userAction state of user's action
     */
    void onDialogDismissed(VisualDialog dialog, boolean userAction);
}
