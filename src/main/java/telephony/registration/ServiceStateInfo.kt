/*
 * Each getter reads the wrapped ServiceState on every call, keeps no state of its own, and maps
 * platform codes to the app's enums or to null. getNetworkRegistrationInfoList wraps each
 * registration entry in a NetworkRegistrationSnapshot and passes the context through. toString
 * builds a map from five of the getters, using the enums' value fields, and serializes that map
 * with JsonUtils.
 */
package telephony.registration

import android.content.Context
import android.os.Build
import android.telephony.ServiceState
import com.gateway.npi.util.JsonUtils
import telephony.state.model.DuplexMode
import telephony.state.model.ServiceStatus

/**
 * The service state of one subscription, read through ServiceState's public getters; a value this
 * API level lacks is null (lists: empty).
 */
class ServiceStateInfo(
    private val context: Context,
    private val serviceState: ServiceState,
) {
    /**
     * A value of -1 is returned as null, as in getCdmaSystemId below.
     */
    fun getCdmaNetworkId(): Int? = serviceState.cdmaNetworkId.takeIf { it != -1 }

    fun getCdmaSystemId(): Int? = serviceState.cdmaSystemId.takeIf { it != -1 }

    /**
     * Below API 28 this gives null rather than an empty list, unlike
     * getNetworkRegistrationInfoList.
     */
    fun getCellBandwidths(): List<Int>? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) serviceState.cellBandwidths.toList() else null

    fun getChannelNumber(): Int? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) serviceState.channelNumber else null

    fun getDuplexMode(): DuplexMode? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A code outside the three known constants maps to null, as every code does below API
            // 28.
            when (serviceState.duplexMode) {
                ServiceState.DUPLEX_MODE_FDD -> DuplexMode.FDD
                ServiceState.DUPLEX_MODE_TDD -> DuplexMode.TDD
                ServiceState.DUPLEX_MODE_UNKNOWN -> DuplexMode.UNKNOWN
                else -> null
            }
        } else null

    fun isManualSelection(): Boolean = serviceState.isManualSelection

    fun getOperatorAlphaLong(): String? = serviceState.operatorAlphaLong

    fun getOperatorAlphaShort(): String? = serviceState.operatorAlphaShort

    fun getOperatorNumeric(): String? = serviceState.operatorNumeric

    fun getRoaming(): Boolean = serviceState.roaming

    /**
     * Reads ServiceState.state, the voice registration state; a code outside these four maps to
     * null.
     */
    fun getVoiceRegState(): ServiceStatus? = when (serviceState.state) {
        ServiceState.STATE_IN_SERVICE -> ServiceStatus.IN_SERVICE
        ServiceState.STATE_OUT_OF_SERVICE -> ServiceStatus.OUT_OF_SERVICE
        ServiceState.STATE_EMERGENCY_ONLY -> ServiceStatus.EMERGENCY_ONLY
        ServiceState.STATE_POWER_OFF -> ServiceStatus.POWER_OFF
        else -> null
    }

    fun isSearching(): Boolean? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) serviceState.isSearching else null

    fun getNetworkRegistrationInfoList(): List<NetworkRegistrationSnapshot> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            serviceState.networkRegistrationInfoList.map { NetworkRegistrationSnapshot(context, it) }
        } else emptyList()

    /**
     * Null enums become null entries through ?.value, and each registration entry is nested as its
     * own toString string.
     */
    override fun toString(): String = JsonUtils.toJson(
        mapOf(
            "operatorNumeric" to getOperatorNumeric(),
            "voiceRegState" to getVoiceRegState()?.value,
            "roaming" to getRoaming(),
            "duplexMode" to getDuplexMode()?.value,
            "networkRegistrationInfoList" to getNetworkRegistrationInfoList().map { it.toString() }
        )
    )
}
