package com.huawei.hms.dtm.core;

/**
 * Marker interface for DTM components.
 */
public interface DtmComponent {}
