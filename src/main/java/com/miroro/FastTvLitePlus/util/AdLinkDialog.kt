/*
 * Shows a dialog asking the user whether to open a placement's link. The No button only dismisses
 * it. The Yes button passes the placement, the TRAFFIC event type and the caller's saveEvents list
 * to RowBuilder.findOrCreateSaveEvent, then opens placement.link through RowBuilder.openUrl and
 * dismisses. The window is transparent and sized to the activity's scaled screen width.
 */
package com.miroro.FastTvLitePlus.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import com.miroro.FastTvLitePlus.R
import com.miroro.FastTvLitePlus.newversion.campaign.EventType
import com.miroro.FastTvLitePlus.newversion.campaign.RowBuilder
import com.miroro.FastTvLitePlus.newversion.model.Placement
import com.miroro.FastTvLitePlus.newversion.model.SaveEvent
import timber.log.Timber

class AdLinkDialog {

    fun showDialog(
        context: Context,
        activity: Activity,
        saveEvents: MutableList<SaveEvent>,
        placement: Placement,
    ) {
        // Any failure while building or showing the dialog goes to Timber.e, and the dialog is then
        // not shown.
        try {
            val dialog = Dialog(context)
            dialog.setContentView(R.layout.dialog_open_ad_link)
            // The transparent window background leaves visible only what the dialog_open_ad_link
            // layout itself draws.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Only the width is fixed: the screen width goes through ScreenHelper.scaleDimension,
            // while the height wraps the layout's content.
            val width = ScreenHelper(activity).screenWidth
            val scaledWidth = ScreenHelper(activity).scaleDimension(width)

            dialog.window?.setLayout(scaledWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

            val buttonNo = dialog.findViewById<MaterialButton>(R.id.material_text_no)
            buttonNo.setOnClickListener { dismissDialog(dialog, it) }

            val buttonYes = dialog.findViewById<MaterialButton>(R.id.material_text_yes)
            // These listeners run after showDialog has returned, so the surrounding try does not
            // catch exceptions thrown from them.
            buttonYes.setOnClickListener {
                onYesClicked(
                    context,
                    placement,
                    saveEvents,
                    dialog,
                    it,
                )
            }

            dialog.show()
        } catch (error: Exception) {
            Timber.e(error)
        }
    }

    private fun dismissDialog(
        dialog: Dialog,
        view: View,
    ) {
        dialog.dismiss()
    }

    private fun onYesClicked(
        context: Context,
        placement: Placement,
        saveEvents: MutableList<SaveEvent>,
        dialog: Dialog,
        view: View,
    ) {

        RowBuilder.findOrCreateSaveEvent(context, placement, EventType.TRAFFIC.type, saveEvents)
        RowBuilder.openUrl(context, placement.link)
        // Dismissal comes last, so if either RowBuilder call throws, the dialog stays open.
        dialog.dismiss()
    }
}
