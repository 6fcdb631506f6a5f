/*
 * Runnable that replays onActivityResumed for one activity on
 * ActivityLifecycleMonitor.lifecycleCallbacks, which must already be assigned when run() executes.
 */
package com.huawei.hms.dtm.core;

import android.app.Activity;

final class ActivityResumeTask implements Runnable {
    final Activity activity;

    ActivityResumeTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityLifecycleMonitor.lifecycleCallbacks.onActivityResumed(activity);
    }
}
