package app.npi.cell.signal

import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellSignalStrengthLte
import com.gateway.npi.util.JsonUtils

/**
 * The LTE signal of one cell; a value the platform reports as unavailable, or that this API level
 * lacks, is null.
 */
class LteSignalInfo(signal: CellSignalStrengthLte) {
    val rsrp: Int? = available(signal.rsrp)
    val rsrq: Int? = available(signal.rsrq)
    val rssi: Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) available(signal.rssi) else null
    val rssnr: Int? = available(signal.rssnr)
    val cqi: Int? = available(signal.cqi)
    val cqiTableIndex: Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) available(signal.cqiTableIndex) else null
    val timingAdvance: Int? = available(signal.timingAdvance)
    val dbm: Int? = available(signal.dbm)
    val asuLevel: Int? = available(signal.asuLevel)
    val level: Int? = signal.level

    private fun available(value: Int): Int? = if (value == CellInfo.UNAVAILABLE) null else value

    override fun toString(): String = JsonUtils.toJson(this)
}
