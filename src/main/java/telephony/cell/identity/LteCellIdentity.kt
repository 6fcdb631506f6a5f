/*
 * The constructor reads each field once from the CellIdentityLte. Through available, a number
 * equal to CellInfo.UNAVAILABLE becomes null. toString serializes the resulting object with
 * JsonUtils.
 */
package telephony.cell.identity

import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellIdentityLte
import com.gateway.npi.util.JsonUtils

/**
 * The identity of one LTE cell; unavailable values are null, lists are empty below API 30.
 */
class LteCellIdentity(identity: CellIdentityLte) {
    val ci: Int? = available(identity.ci)
    val earfcn: Int? = available(identity.earfcn)
    val pci: Int? = available(identity.pci)
    val tac: Int? = available(identity.tac)
    val networkOperator: String? =
        if (identity.mccString != null && identity.mncString != null) identity.mccString + identity.mncString else null
    val additionalPlmns: List<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) identity.additionalPlmns.toList() else emptyList()
    val bands: List<Int> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) identity.bands.toList() else emptyList()
    val bandwidth: Int? = available(identity.bandwidth)

    private fun available(value: Int): Int? = if (value == CellInfo.UNAVAILABLE) null else value

    override fun toString(): String = JsonUtils.toJson(this)
}
