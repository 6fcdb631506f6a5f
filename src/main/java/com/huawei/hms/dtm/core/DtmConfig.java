package com.huawei.hms.dtm.core;

import android.os.Bundle;

import java.util.concurrent.Executor;

/**
 * DtmConfig.
 */
public interface DtmConfig {
    /**
     * Get the user profile.
     *
     * @param propertyName the property name
     * @return the string value in the user profile data
     */
    String getUserProfile(String propertyName);

    /**
     * Callback when the DTM event is executed.
     *
     * @param eventName the event name
     * @param eventData the event data
     */
    void onEventExecuted(String eventName, Bundle eventData);

    /**
     * Get the resource version.
     *
     * @return the version
     */
    String getResourceVersion();

    /**
     * Get the configuration ID.
     *
     * @return the ID
     */
    String getConfigurationID();

    /**
     * Get the Executor in Dtm core which can execute asynchronous task.
     *
     * @return the Executor
     */
    Executor getCoreExecutor();

    /**
     * Returning true will support reporting events for HMS Analytics.
     *
     * @return true for report, false for not report
     */
    boolean isReportToHwAnalytics();
}
