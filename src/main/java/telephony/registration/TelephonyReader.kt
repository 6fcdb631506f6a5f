/*
 * Reads the device's call, network, SIM, service and LTE signal state from a TelephonyManager and
 * turns the platform's integer codes into the app's own enum types. A getter returns null when the
 * API level is too low, a permission it checks is missing, or a code has no mapping. Nothing is
 * cached, so every call queries the manager again and two calls in a row can disagree. toString
 * gathers every getter into one string-keyed map and serializes it with JsonUtils. The Context is
 * used only for permission checks and for building ServiceStateInfo.
 */
package telephony.registration

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.CellSignalStrengthLte
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import app.npi.cell.signal.LteSignalInfo
import telephony.state.model.AccessTechnology
import telephony.state.model.CallState
import telephony.state.model.SimState
import com.gateway.npi.util.JsonUtils
import com.gateway.npi.util.PermissionChecker

/**
 * Holds no state of its own beyond the two injected collaborators, so one instance can be reused
 * for repeated snapshots.
 */
class TelephonyReader(
    private val context: Context,
    private val telephonyManager: TelephonyManager,
) {
    @SuppressLint("MissingPermission")
    fun getCallState(): CallState? {
        // From S onward the per-subscription call state is read, and only after a phone-state
        // permission check; below S the older callState is read with no permission check at all.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionChecker.hasReadPhoneStatePermission(context)) {
                // Only the three known call codes map to an enum; any other integer becomes null.
                when (telephonyManager.callStateForSubscription) {
                    TelephonyManager.CALL_STATE_IDLE -> CallState.IDLE
                    TelephonyManager.CALL_STATE_RINGING -> CallState.RINGING
                    TelephonyManager.CALL_STATE_OFFHOOK -> CallState.OFFHOOK
                    else -> null
                }
            } else {
                null
            }
        } else {
            when (telephonyManager.callState) {
                TelephonyManager.CALL_STATE_IDLE -> CallState.IDLE
                TelephonyManager.CALL_STATE_RINGING -> CallState.RINGING
                TelephonyManager.CALL_STATE_OFFHOOK -> CallState.OFFHOOK
                else -> null
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun getDataNetworkType(): AccessTechnology? {
        // The permission check runs first and short-circuits, so without permission or below API N
        // the manager is never queried.
        return if (PermissionChecker.hasReadPhoneStatePermission(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // NETWORK_TYPE_UNKNOWN maps to AccessTechnology.UNKNOWN, not to null, so callers can
            // tell "platform reports unknown" from "no answer or unlisted code", which is null.
            when (telephonyManager.dataNetworkType) {
                TelephonyManager.NETWORK_TYPE_1xRTT -> AccessTechnology.RTT
                TelephonyManager.NETWORK_TYPE_CDMA -> AccessTechnology.CDMA
                TelephonyManager.NETWORK_TYPE_EDGE -> AccessTechnology.EDGE
                TelephonyManager.NETWORK_TYPE_EHRPD -> AccessTechnology.EHRPD
                TelephonyManager.NETWORK_TYPE_EVDO_0 -> AccessTechnology.EVDO_0
                TelephonyManager.NETWORK_TYPE_EVDO_A -> AccessTechnology.EVDO_A
                TelephonyManager.NETWORK_TYPE_EVDO_B -> AccessTechnology.EVDO_B
                TelephonyManager.NETWORK_TYPE_GPRS -> AccessTechnology.GPRS
                TelephonyManager.NETWORK_TYPE_GSM -> AccessTechnology.GSM
                TelephonyManager.NETWORK_TYPE_HSDPA -> AccessTechnology.HSDPA
                TelephonyManager.NETWORK_TYPE_HSPA -> AccessTechnology.HSPA
                TelephonyManager.NETWORK_TYPE_HSPAP -> AccessTechnology.HSPAP
                TelephonyManager.NETWORK_TYPE_HSUPA -> AccessTechnology.HSUPA
                TelephonyManager.NETWORK_TYPE_IDEN -> AccessTechnology.IDEN
                TelephonyManager.NETWORK_TYPE_IWLAN -> AccessTechnology.IWLAN
                TelephonyManager.NETWORK_TYPE_LTE -> AccessTechnology.LTE
                TelephonyManager.NETWORK_TYPE_NR -> AccessTechnology.NR
                TelephonyManager.NETWORK_TYPE_TD_SCDMA -> AccessTechnology.TD_SCDMA
                TelephonyManager.NETWORK_TYPE_UMTS -> AccessTechnology.UMTS
                TelephonyManager.NETWORK_TYPE_UNKNOWN -> AccessTechnology.UNKNOWN
                else -> null
            }
        } else {
            null
        }
    }

    /**
     * Passed through unchanged, with no permission or version gate.
     */
    fun getNetworkOperator(): String? {
        return telephonyManager.networkOperator
    }

    @SuppressLint("MissingPermission")
    fun getServiceState(): ServiceStateInfo? {
        // Needs both location and phone-state permission and API O or later; if any of the three
        // fails, null is returned without calling the manager.
        return if (PermissionChecker.hasLocationPermission(context) && PermissionChecker.hasReadPhoneStatePermission(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val state = telephonyManager.serviceState
            // A null serviceState from the manager yields null instead of a wrapper around
            // nothing.
            return if (state != null) {
                ServiceStateInfo(context, state)
            } else {
                null
            }
        } else {
            null
        }
    }

    fun getSignalStrength(): LteSignalInfo? {
        return findLteSignal(telephonyManager)
    }

    /**
     * The manager is a parameter rather than the field, though the only shown caller passes the
     * field.
     */
    private fun findLteSignal(manager: TelephonyManager): LteSignalInfo? {
        // The outer gate admits P, but the inner test is strictly greater than P, so on P itself
        // nothing is scanned and the result is null; scanning happens only on Q and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val signalStrength: SignalStrength? = manager.signalStrength
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                if (signalStrength != null) {
                    // The first CellSignalStrengthLte found wins and any later LTE entries are
                    // ignored; a list with no LTE entry, or a null SignalStrength, falls through
                    // to null.
                    for (strength in signalStrength.cellSignalStrengths) {
                        if (strength is CellSignalStrengthLte) {
                            return LteSignalInfo(strength)
                        }
                    }
                }
            }
        }
        return null
    }

    fun getSimState(): SimState? {
        // Read with no permission or version gate; each listed SIM code maps to the enum constant
        // of the same name, and any other code becomes null.
        return when (telephonyManager.simState) {
            TelephonyManager.SIM_STATE_ABSENT -> SimState.SIM_STATE_ABSENT
            TelephonyManager.SIM_STATE_CARD_IO_ERROR -> SimState.SIM_STATE_CARD_IO_ERROR
            TelephonyManager.SIM_STATE_CARD_RESTRICTED -> SimState.SIM_STATE_CARD_RESTRICTED
            TelephonyManager.SIM_STATE_NETWORK_LOCKED -> SimState.SIM_STATE_NETWORK_LOCKED
            TelephonyManager.SIM_STATE_NOT_READY -> SimState.SIM_STATE_NOT_READY
            TelephonyManager.SIM_STATE_PERM_DISABLED -> SimState.SIM_STATE_PERM_DISABLED
            TelephonyManager.SIM_STATE_PIN_REQUIRED -> SimState.SIM_STATE_PIN_REQUIRED
            TelephonyManager.SIM_STATE_PUK_REQUIRED -> SimState.SIM_STATE_PUK_REQUIRED
            TelephonyManager.SIM_STATE_READY -> SimState.SIM_STATE_READY
            TelephonyManager.SIM_STATE_UNKNOWN -> SimState.SIM_STATE_UNKNOWN
            else -> null
        }
    }

    @SuppressLint("MissingPermission")
    fun getVoiceNetworkType(): AccessTechnology? {
        // Same gate and same mapping as getDataNetworkType, applied to the voice network type
        // instead of the data one.
        return if (PermissionChecker.hasReadPhoneStatePermission(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            when (telephonyManager.voiceNetworkType) {
                TelephonyManager.NETWORK_TYPE_1xRTT -> AccessTechnology.RTT
                TelephonyManager.NETWORK_TYPE_CDMA -> AccessTechnology.CDMA
                TelephonyManager.NETWORK_TYPE_EDGE -> AccessTechnology.EDGE
                TelephonyManager.NETWORK_TYPE_EHRPD -> AccessTechnology.EHRPD
                TelephonyManager.NETWORK_TYPE_EVDO_0 -> AccessTechnology.EVDO_0
                TelephonyManager.NETWORK_TYPE_EVDO_A -> AccessTechnology.EVDO_A
                TelephonyManager.NETWORK_TYPE_EVDO_B -> AccessTechnology.EVDO_B
                TelephonyManager.NETWORK_TYPE_GPRS -> AccessTechnology.GPRS
                TelephonyManager.NETWORK_TYPE_GSM -> AccessTechnology.GSM
                TelephonyManager.NETWORK_TYPE_HSDPA -> AccessTechnology.HSDPA
                TelephonyManager.NETWORK_TYPE_HSPA -> AccessTechnology.HSPA
                TelephonyManager.NETWORK_TYPE_HSPAP -> AccessTechnology.HSPAP
                TelephonyManager.NETWORK_TYPE_HSUPA -> AccessTechnology.HSUPA
                TelephonyManager.NETWORK_TYPE_IDEN -> AccessTechnology.IDEN
                TelephonyManager.NETWORK_TYPE_IWLAN -> AccessTechnology.IWLAN
                TelephonyManager.NETWORK_TYPE_LTE -> AccessTechnology.LTE
                TelephonyManager.NETWORK_TYPE_NR -> AccessTechnology.NR
                TelephonyManager.NETWORK_TYPE_TD_SCDMA -> AccessTechnology.TD_SCDMA
                TelephonyManager.NETWORK_TYPE_UMTS -> AccessTechnology.UMTS
                TelephonyManager.NETWORK_TYPE_UNKNOWN -> AccessTechnology.UNKNOWN
                else -> null
            }
        } else {
            null
        }
    }

    /**
     * mutableMapOf keeps insertion order, so entries appear in the order of these lines. The enum
     * entries use ?.value, so a null getter result is stored as a real null.
     */
    private fun buildStateMap(): Map<String, String?> {
        val map = mutableMapOf<String, String?>()
        map["networkOperator"] = getNetworkOperator()
        map["callState"] = getCallState()?.value
        map["dataNetworkType"] = getDataNetworkType()?.value
        map["voiceNetworkType"] = getVoiceNetworkType()?.value
        map["simState"] = getSimState()?.value
        // toString on a nullable result never throws; a null ServiceStateInfo or LteSignalInfo is
        // stored as the four-letter text "null", not as a null value.
        map["serviceState"] = getServiceState().toString()
        map["signalStrength"] = getSignalStrength().toString()

        return map
    }

    /**
     * Each call runs every getter afresh, so the JSON is a new snapshot each time and includes
     * every permission and version check along the way.
     */
    override fun toString(): String {
        return JsonUtils.toJson(buildStateMap())
    }
}
