/*
 * Declares a local source that returns a DeviceInfoReport directly, with no Resource wrapper.
 */
package com.gateway.npi.domain.datasource.local

import com.gateway.npi.domain.entites.model.report.DeviceInfoReport

interface PhoneLocalDataSource {

    fun getDeviceInfo(): DeviceInfoReport
}
