package com.gateway.npi.data.datasource.local

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoLte
import androidx.core.content.ContextCompat
import app.npi.cell.signal.LteSignalInfo
import app.sim.info.SimInfoProvider
import com.gateway.npi.data.repository.mapper.asDomain
import com.gateway.npi.domain.datasource.local.TelephonyLocalDataSource
import com.gateway.npi.domain.entites.base.Resource
import com.gateway.npi.domain.entites.base.error.ErrorType
import com.gateway.npi.domain.entites.model.report.CellsReport
import com.gateway.npi.domain.entites.model.report.NeighborCellsReport
import com.gateway.npi.domain.entites.model.report.ServingCellsReport
import com.gateway.npi.domain.entites.model.report.SimsReport
import com.gateway.npi.domain.entites.model.report.SubscriptionReport
import com.gateway.npi.domain.entites.model.report.TelephonyReport
import com.gateway.npi.domain.entites.util.toError
import com.gateway.npi.domain.entites.util.toResource
import com.gateway.npi.util.DeviceUtils
import telephony.cell.identity.LteCellIdentity
import telephony.registration.SubscriptionReader

/**
 * SIMs and per-subscription telephony from their readers; cells from getAllCellInfo, the registered
 * ones serving, the others neighbours (an LTE cell with its identity and signal).
 */
class TelephonyLocalDataSourceImpl(private val context: Context) : TelephonyLocalDataSource {

    override fun getSimInfo(): SimsReport = SimInfoProvider(context).getActiveSims().run {
        SimsReport(toData.orEmpty().map {
            SubscriptionReport(it.getNetworkOperator(), it.getSimSlotIndex(), it.getCarrierId(), it.getIccId(), it.isDataActive())
        }, listOfNotNull(toError))
    }

    override suspend fun getServingCells(): ServingCellsReport =
        readCells(registered = true).run { ServingCellsReport(toData.orEmpty(), listOfNotNull(toError)) }

    override suspend fun getNeighborCells(): NeighborCellsReport =
        readCells(registered = false).run { NeighborCellsReport(toData.orEmpty(), listOfNotNull(toError)) }

    override fun getTelephony(): TelephonyReport = SubscriptionReader(context).readSubscriptions().run {
        TelephonyReport(toData.orEmpty(), listOfNotNull(toError))
    }

    /** The connection status needs API 28 (P); getAllCellInfo needs the fine location permission. */
    @SuppressLint("MissingPermission")
    private fun readCells(registered: Boolean): Resource<List<CellsReport>> = when {
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ->
            ErrorType.ACCESS_FINE_LOCATION_PERMISSION_NOT_GRANTED.toError().toResource()
        Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> ErrorType.SDK_VERSION_IS_LOWER_THAN_P.toError().toResource()
        else -> Resource.Success(DeviceUtils.getTelephonyManager(context).allCellInfo.orEmpty()
            .filter { it.isRegistered == registered }.map { it.asReport() })
    }

    private fun CellInfo.asReport() = CellsReport(
        when (cellConnectionStatus) {
            CellInfo.CONNECTION_NONE -> "NONE"
            CellInfo.CONNECTION_PRIMARY_SERVING -> "PRIMARY_SERVING"
            CellInfo.CONNECTION_SECONDARY_SERVING -> "SECONDARY_SERVING"
            else -> "UNKNOWN"
        },
        isRegistered, timeStamp,
        (this as? CellInfoLte)?.let { LteCellIdentity(it.cellIdentity).asDomain() },
        (this as? CellInfoLte)?.let { LteSignalInfo(it.cellSignalStrength).asDomain() }
    )
}
