package com.gateway.npi.data.datasource.local

import android.content.Context
import android.os.Build
import app.npi.NPI
import com.gateway.npi.domain.datasource.local.PhoneLocalDataSource
import com.gateway.npi.domain.entites.model.report.DeviceInfoReport

/** The device as Build names it, with the app's and the SDK's versions. */
class PhoneLocalDataSourceImpl(private val context: Context) : PhoneLocalDataSource {
    override fun getDeviceInfo(): DeviceInfoReport = DeviceInfoReport(
        Build.BRAND, Build.DEVICE, Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT,
        context.packageManager.getPackageInfo(context.packageName, 0).versionName, NPI.LIBRARY_VERSION,
        Build.VERSION.RELEASE
    )
}
