package com.huawei.hms.dtm.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.dtm.core.util.ActivityTracker;

/**
 * Registers the activity lifecycle callbacks that show and remove the control buttons.
 */
public class ActivityLifecycleMonitor {
    private static Application application;

    static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private static boolean registered;

    /**
     * register the activitylife callback.
     *
     * @param context parameter
     */
    public static synchronized void register(Context context) {
        // Registration happens once; later calls do nothing until unregister runs.
        if (registered) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // Callbacks can only be registered on an Application. Any other context leaves the monitor
        // unregistered, so a later call can try again.
        if (!(appContext instanceof Application)) {
            return;
        }
        application = (Application) appContext;
        lifecycleCallbacks = new LifecycleCallbacks();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        registered = true;

        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Null when no activity is tracked, and then there is nothing to replay.
        if (activity != null) {
            // the current activity is already resumed, so replay its resume callback
            activity.runOnUiThread(new ActivityResumeTask(activity));
        }
    }

    /**
     * unregister the activitylife callback , stop the activitylife monitor.
     */
    public static synchronized void unregister() {
        if (!registered) {
            return;
        }
        if (application != null && lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        // The current screen's buttons are removed here, because the unregistered callbacks will
        // not deliver its onActivityPaused.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            ActivityControlButtons.removeControlButtons(activity);
        }
        // Cleared last, so a later register call installs a fresh callback object.
        registered = false;
    }

    /**
     * isRegistered.
     *
     * @return if is registered
     */
    public static synchronized boolean isRegistered() {
        return registered;
    }

    /**
     * Only resume and pause add or remove buttons; create only sets the reshow flag.
     */
    private static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * When the activity is recreated with a saved {@code bundle} and the preview dialog is not visible,
         * the preview dialog is shown again on resume.
         *
         * @param activity activity
         * @param bundle state
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // Evaluated on every create, so an activity created without saved state clears any
            // pending reshow.
            ControlButtonManager.setShowPreviewOnResume(!ControlButtonManager.isPreviewVisible() && bundle != null);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Runs on every resume; the posted task skips the work when the button is already
            // present.
            ActivityControlButtons.showPreviewButtons(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Removes the preview button and dismisses the preview dialog on every pause; resume
            // adds the button back.
            ActivityControlButtons.removeControlButtons(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
