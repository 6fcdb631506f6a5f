/*
 * Manages two draggable floating image buttons, one for the visual dialog and one for the preview
 * dialog, placed on an activity's content view, along with the VisualDialog each one opens. A show
 * call first measures the status bar and screen height into static fields, then posts a task that
 * creates, positions and attaches the button. That task opens the matching dialog at once when its
 * showXOnResume flag is set. DragTouchListener moves a button while it is dragged and treats a
 * near-stationary release as a tap that opens the dialog. All state is static and shared across
 * activities, and DialogDismissCallback updates the visibility flags when a dialog closes.
 */
package com.huawei.hms.dtm.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.hms.dtm.core.util.ContentViewFinder;

/**
 * Control Button Manager.
 */
public class ControlButtonManager {
    /**
     * The visual dialog currently open, or null; cleared by dismissVisualDialog and by
     * DialogDismissCallback.
     */
    private static VisualDialog visualDialog = null;

    // The visible state is maintained to suppress double layers of dialogs to show.
    private static boolean visualDialogVisible = true;

    /**
     * When true, VisualControlButtonTask opens the visual dialog right after adding the button;
     * showVisualDialog resets it to false.
     */
    static boolean showVisualOnResume = false;

    private static VisualDialog previewDialog = null;

    // The visible state is maintained to suppress double layers of dialogs to show.
    private static boolean previewDialogVisible = true;

    /**
     * When true, PreviewControlButtonTask opens the preview dialog right after adding the button;
     * ActivityLifecycleMonitor sets it on activity creation, and showPreviewDialog resets it.
     */
    static boolean showPreviewOnResume = false;

    // used to reserve the status bar neglected location cases.
    private static int statusBarHeight;
    /**
     * Re-read from the default display on every show call; together with statusBarHeight it sets
     * the vertical range used by clampToScreen.
     */
    private static int screenHeight;

    // the width and height of control button
    private static int buttonSize;

    /**
     * One listener shared by both dialogs; it tells them apart by comparing the dismissed dialog
     * with visualDialog.
     */
    private static DialogDismissCallback dialogDismissCallback = new DialogDismissCallback();

    /**
     * set the visibility of the visual button.
     *
     * @param activity activity
     * @param visibility the visibility to set
     */
    public static void setVisualButtonVisibility(Activity activity, int visibility) {
        // Does nothing when the content view is not found or the button is not attached yet, for
        // example while the posted creation task has not run.
        ViewGroup container = (ViewGroup) ContentViewFinder.findContentView(activity);
        if (container != null) {
            View visualButton = findVisualButton(container);
            if (visualButton != null) {
                visualButton.setVisibility(visibility);
            }
        }
    }

    /**
     * hide the visual button.
     *
     * @param activity activity
     */

    public static void hideVisualButton(Activity activity) {
        /* Remove components on the content.*/
        ViewGroup container = (ViewGroup) ContentViewFinder.findContentView(activity);
        if (container != null) {
            View visualButton = findVisualButton(container);
            if (visualButton != null) {
                container.removeView(visualButton);
            }
        }
        // The dialog is dismissed even when no content view or button was found.
        dismissVisualDialog();
    }

    /**
     * show visual button.
     *
     * @param activity activity
     */
    public static void showVisualButton(Activity activity) {
        ViewGroup container = (ViewGroup) ContentViewFinder.findContentView(activity);
        if (container == null) {
            return;
        }

        // Measured before posting so that the layout and clamp steps in the task use values for
        // this activity.
        loadStatusBarHeight(activity);
        loadScreenHeight(activity);

        // Creation is deferred to the UI thread with View.post; the task returns early if a visual
        // button already exists, so repeated calls attach at most one.
        container.post(new VisualControlButtonTask(container, activity));
    }

    static View findVisualButton(ViewGroup container) {
        // Returns null when no visual button is attached to this container.
        return container.findViewById(R.id.dtm_visual_control_button_id);
    }

    /**
     * With density 3.0 the icon is (int)(78*3+0.5) = 234 px square. In a 1080x2000 container,
     * leftMargin is (1080-234)/6 = 141 and topMargin is (2000-234)*5/6 = 1471. That top is kept by
     * clampToScreen when the status bar is 72 and the screen is 2200, because 1471+234 <= 2272.
     */
    static void layoutControlButton(Activity activity, ViewGroup container, ImageView button) {
        /* The coordinates which indicate the position ths button located. */
        int containerRight = container.getWidth();
        int containerBelow = container.getHeight();

        float deviceDensity = activity.getResources().getDisplayMetrics().density;
        // the width and height of control button
        int iconWidth = (int) (78.0F * deviceDensity + 0.5f);
        int iconHeight = iconWidth;
        // Stored statically for clampToScreen, so dragging uses the size of whichever button was
        // laid out last.
        buttonSize = iconWidth;
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(iconWidth, iconHeight);

        // The button sits one sixth of the horizontal free space from the left edge.
        int leftMargin = (containerRight - iconWidth) / 6;
        lparams.leftMargin = leftMargin;

        // Initially, the control button is placed near the lower left of the container.
        int topMargin = (containerBelow - iconHeight) * 5 / 6;
        int clampedTopMargin = clampToScreen(topMargin);
        lparams.topMargin = clampedTopMargin;

        button.setLayoutParams(lparams);
    }

    /**
     * Keeps a top margin between statusBarHeight and screenHeight+statusBarHeight-buttonSize. With
     * status bar 72, screen 2200 and button 234, a top of 10 becomes 72 and a top of 2100 becomes
     * 2038.
     */
    private static int clampToScreen(int topMargin) {
        int clamped = topMargin;

        if (clamped < statusBarHeight) {
            clamped = statusBarHeight;
        }
        // The upper bound is applied second, so it wins when the button is taller than the allowed
        // range, and the result can then fall below statusBarHeight.
        if (clamped + buttonSize > screenHeight + statusBarHeight) {
            clamped = screenHeight + statusBarHeight - buttonSize;
        }
        return clamped;
    }

    @SuppressLint("ClickableViewAccessibility")
    static void setVisualTouchListener(Activity activity, ImageView imageButton) {
        // The drag listener is given the button's parent, whose visible rect bounds the drag; the
        // button must already be added, or getParent returns null.
        View parent = (View) imageButton.getParent();

        // Mode 0 makes a tap open the visual dialog.
        View.OnTouchListener dragListener = new DragTouchListener(activity, parent, 0);
        imageButton.setOnTouchListener(dragListener);
    }

    /**
     * A new dialog instance is created on every call; the method returns without showing it when
     * AppResources has no context.
     */
    static void showVisualDialog(Activity activity) {
        visualDialog = VisualDialog.newInstance(0);
        if (AppResources.getContext() == null) {
            return;
        }
        visualDialog.setDismissListener(dialogDismissCallback);
        visualDialog.show(activity.getFragmentManager(), "visualDialog");
        // Marking the dialog visible and clearing the resume flag keeps a later
        // VisualControlButtonTask from opening a second dialog.
        visualDialogVisible = true;
        showVisualOnResume = false;
    }

    /**
     * No-op when no visual dialog is held; the flag is cleared before dismiss() is called, and the
     * reference is then dropped.
     */
    private static void dismissVisualDialog() {
        if (visualDialog != null) {
            visualDialogVisible = false;
            visualDialog.dismiss();
            visualDialog = null;
        }
    }

    public static boolean isVisualVisible() {
        // Starts as true before any dialog has been shown.
        return visualDialogVisible;
    }

    public static void setShowVisualOnResume(boolean showVisualOnResume) {
        ControlButtonManager.showVisualOnResume = showVisualOnResume;
    }

    /**
     * show preview button.
     *
     * @param activity activity
     */

    public static void showPreviewButton(final Activity activity) {
        // Mirrors showVisualButton for the preview button, and returns early when the activity has
        // no content view.
        final ViewGroup container = (ViewGroup) ContentViewFinder.findContentView(activity);
        if (container == null) {
            return;
        }

        loadStatusBarHeight(activity);
        loadScreenHeight(activity);

        // PreviewControlButtonTask skips creation when a preview button is already attached, so
        // repeated resumes attach at most one.
        container.post(new PreviewControlButtonTask(container, activity));
    }

    static View findPreviewButton(ViewGroup container) {
        // Returns null when no preview button is attached; RemoveControlButtonTask relies on this
        // lookup.
        return container.findViewById(R.id.dtm_preview_control_button_id);
    }

    @SuppressLint("ClickableViewAccessibility")
    static void setPreviewTouchListener(final Activity activity, ImageView imageButton) {
        View parent = (View) imageButton.getParent();

        // Mode 1 makes a tap open the preview dialog.
        View.OnTouchListener dragListener = new DragTouchListener(activity, parent, 1);
        imageButton.setOnTouchListener(dragListener);
    }

    static void showPreviewDialog(final Activity activity) {
        // A new preview dialog is created on every call; it is shown only when AppResources has a
        // context.
        previewDialog = VisualDialog.newInstance(1);
        if (AppResources.getContext() == null) {
            return;
        }
        previewDialog.setDismissListener(dialogDismissCallback);
        previewDialog.show(activity.getFragmentManager(), "previewDialog");
        // Marking the dialog visible and clearing the resume flag stops PreviewControlButtonTask
        // from reopening it on the next resume.
        previewDialogVisible = true;
        showPreviewOnResume = false;
    }

    static void dismissPreview() {
        // Package-level entry that RemoveControlButtonTask uses to reach the private dismiss
        // logic.
        dismissPreviewDialog();
    }

    /**
     * restore window callback.
     *
     * @param activity activity
     */
    public static void restoreWindowCallback(Activity activity) {
        // Returns silently for a null activity or a missing window.
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        Window window = activity.getWindow();
        Window.Callback currentCallback = window.getCallback();
        // A callback is unwrapped only when it is a WindowCallbackWrapper; any other callback is
        // left in place.
        if (currentCallback instanceof WindowCallbackWrapper) {
            Window.Callback wrapped = ((WindowCallbackWrapper) currentCallback).getWrappedCallback();
            window.setCallback(wrapped);
        }
    }

    /**
     * wrap window callback.
     *
     * @param activity activity
     */
    public static void wrapWindowCallback(Activity activity) {

        // Returns silently for a null activity or a missing window.
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        Window window = activity.getWindow();
        Window.Callback currentCallback = window.getCallback();
        // A missing callback is still wrapped, with null as the delegate.
        if (currentCallback == null) {
            window.setCallback(new WindowCallbackWrapper(null));
        } else if (!(currentCallback instanceof WindowCallbackWrapper)) {
            window.setCallback(new WindowCallbackWrapper(currentCallback));
        }
    }

    /**
     * Any dismissed dialog that is not the current visual dialog is treated as the preview dialog.
     * The userAction argument becomes the stored visibility flag, and the matching reference is
     * cleared.
     */
    private static class DialogDismissCallback implements DialogDismissListener {
        @Override
        public void onDialogDismissed(VisualDialog dialog, boolean userAction) {
            if (dialog == visualDialog) {
                visualDialogVisible = userAction;
                visualDialog = null;
            } else {
                previewDialogVisible = userAction;
                previewDialog = null;
            }
        }
    }

    /**
     * Moves the button by updating its margins so that the point grabbed on ACTION_DOWN stays
     * under the finger. It treats a release close to the press point as a tap that opens the
     * dialog for its mode.
     */
    private static class DragTouchListener implements View.OnTouchListener {
        Rect bounds = new Rect();
        /**
         * The container's visible rect, captured on each press and used to reject moves that would
         * leave it.
         */
        Rect parentBounds = new Rect();
        private int width;
        private int height;
        /**
         * Raw screen coordinates of the press, compared with the release to detect a tap.
         */
        private int downX = 0;
        private int downY = 0;
        /**
         * Distance from the press point to the view's left and top edges at press time.
         */
        private int offsetX = 0;
        private int offsetY = 0;
        private View view;
        private Activity activity;
        private int mode;

        DragTouchListener(Activity activity, View parent, int mode) {
            this.view = parent;
            this.activity = activity;
            this.mode = mode;
        }

        /**
         * The 3 px threshold is in raw pixels, not scaled by density, and it must hold on both
         * axes.
         */
        private boolean isWithinTapSlop(float startX, float endX, float startY, float endY) {
            float threshold = 3.0f;

            return Math.abs(startX - endX) <= threshold && Math.abs(startY - endY) <= threshold;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) motionEvent.getRawX();
                    downY = (int) motionEvent.getRawY();
                    // Example: a press at raw x 500 on a view whose left is 141 gives offsetX 359,
                    // so a move to raw x 600 puts the left edge at 241.
                    offsetX = downX - view.getLeft();
                    offsetY = downY - view.getTop();
                    width = view.getWidth();
                    height = view.getHeight();
                    // Captured once per gesture, so every move in that gesture is checked against
                    // the same bounds.
                    this.view.getLocalVisibleRect(parentBounds);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int left = (int) motionEvent.getRawX() - offsetX;
                    int top = (int) motionEvent.getRawY() - offsetY;
                    bounds.left = left;
                    bounds.top = top;
                    bounds.right = left + width;
                    bounds.bottom = top + height;
                    // A move that would put any part of the button outside the container's visible
                    // rect is ignored rather than clamped, so the button stays at its last valid
                    // position.
                    if (parentBounds.contains(bounds)) {
                        ViewGroup.MarginLayoutParams layoutParams =
                                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                        layoutParams.leftMargin = left;
                        // Only the vertical position is also clamped to the status-bar and screen
                        // range.
                        layoutParams.topMargin = clampToScreen(top);
                        view.setLayoutParams(layoutParams);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A release within 3 px of the press on both axes counts as a tap; a longer
                    // drag never opens a dialog.
                    if (isWithinTapSlop(downX, motionEvent.getRawX(), downY, motionEvent.getRawY())) {
                        if (mode == 0) {
                            showVisualDialog(activity);
                        } else if (mode == 1) {
                            showPreviewDialog(activity);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning true for every action, ACTION_DOWN included, consumes the gesture so the
            // listener keeps receiving the MOVE and UP events.
            return true;
        }
    }

    private static void loadStatusBarHeight(Activity activity) {
        // Loaded once and cached while positive; the platform's status_bar_height dimen is looked
        // up by name.
        if (statusBarHeight <= 0) {
            Resources resource = activity.getResources();
            int resourceId = resource.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resource.getDimensionPixelSize(resourceId);
        }
    }

    private static void loadScreenHeight(Activity activity) {
        // Unlike the status bar height, this is re-read on every show call, so it follows the
        // display size at that time.
        if (activity == null) {
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Unlike dismissVisualDialog, this keeps the previewDialog reference; DialogDismissCallback
     * clears it when the dismissal is reported.
     */
    private static void dismissPreviewDialog() {
        if (previewDialog != null) {
            previewDialogVisible = false;
            previewDialog.dismiss();
        }
    }

    public static boolean isPreviewVisible() {
        // Read by ActivityLifecycleMonitor on activity creation to decide whether to reopen the
        // preview on resume; starts as true.
        return previewDialogVisible;
    }

    public static void setShowPreviewOnResume(boolean showPreviewOnResume) {
        ControlButtonManager.showPreviewOnResume = showPreviewOnResume;
    }

    /**
     * remove control buttons.
     *
     * @param activity activity
     */
    public static void removeControlButtons(Activity activity) {
        // Returns without doing anything when the activity has no content view.
        final ViewGroup container = (ViewGroup) ContentViewFinder.findContentView(activity);
        if (container == null) {
            return;
        }

        // runOnUiThread runs the removal immediately when called on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(new RemoveControlButtonTask(container));
    }

}
