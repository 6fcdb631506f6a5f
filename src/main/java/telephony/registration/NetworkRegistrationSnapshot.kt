/*
 * Wraps an Android NetworkRegistrationInfo and exposes its registration details as nullable
 * project enums, booleans and raw integer codes. Each getter returns null, or an empty list, when
 * the device runs below Android R. The init block runs once per instance and, on R or later,
 * parses a JSON view of the framework object into ReflectedRegistrationState. The integer getters
 * and isEmergencyEnabled read from that parsed state. toString collects every getter into one map
 * and serializes it with JsonUtils, so it makes the same calls, including the location-permission
 * check.
 */
package telephony.registration

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.AccessNetworkConstants
import android.telephony.CellIdentity
import android.telephony.CellIdentityLte
import android.telephony.NetworkRegistrationInfo
import android.telephony.TelephonyManager
import telephony.cell.identity.LteCellIdentity
import com.gateway.npi.util.JsonUtils
import com.gateway.npi.util.PermissionChecker
import telephony.util.TypeTokenBuilder
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import telephony.state.model.AccessTechnology
import telephony.state.model.NetworkTransport
import telephony.state.model.ServiceCategory
import telephony.state.model.ServiceDomain
import timber.log.Timber

/**
 * The context is used only for the location-permission check in getCellIdentity.
 */
class NetworkRegistrationSnapshot(
    private val context: Context,
    private val networkRegistrationInfo: NetworkRegistrationInfo,
) {

    // API 30
    private var reflectedInfo: ReflectedRegistrationState? = null

    /**
     * If the SDK is below R, or building or parsing throws, reflectedInfo stays null, and every
     * getter backed by it returns null instead of the 0 or false field defaults.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Catching Throwable rather than Exception also absorbs Errors thrown while building
            // or parsing, so construction itself never fails here.
            try {
                // Values without public getters are parsed from a JSON view of the object
                val json = TypeTokenBuilder().build(
                    NetworkRegistrationInfo::class.java,
                    networkRegistrationInfo,
                )

                // Lenient mode lets Gson accept JSON that does not strictly follow the syntax
                // rules.
                val gson = GsonBuilder()
                    .setLenient()
                    .create()

                // Gson ignores keys that match no SerializedName. Keys that are missing leave a
                // field at its initializer value, so a successful parse with no matching keys
                // gives all zeros and false, not nulls.
                reflectedInfo = gson.fromJson(json, ReflectedRegistrationState::class.java)
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
    }

    /**
     * Only LTE identities are wrapped, so an NR or GSM cell identity yields null, just as a
     * missing identity does.
     */
    private fun wrapCellIdentity(identity: CellIdentity): LteCellIdentity? = when {
        identity is CellIdentityLte -> LteCellIdentity(identity)
        else -> null
    }

    /**
     * Values written out by [toString].
     */
    private fun toParameterMap(): Map<String, Any?> = mapOf(
        "domain" to getDomain()?.value,
        "accessNetworkTechnology" to getAccessNetworkTechnology()?.value,
        "registeredPlmn" to getRegisteredPlmn(),
        "availableServices" to getAvailableServices().map { it?.value.toString() },
        "cellIdentity" to getCellIdentity().toString(),
        "transportType" to getTransportType()?.value,
        "isRegistered" to isRegistered(),
        "isSearching" to isSearching(),
        "isRoaming" to isRoaming(),
        "configRadioTechnology" to getConfigRadioTechnology(),
        "nsaState" to getNsaState(),
        "registrationState" to getRegistrationState(),
        "rejectCause" to getRejectCause(),
        "roamingType" to getRoamingType(),
        "isEmergencyEnabled" to isEmergencyEnabled()
    )

    /**
     * A domain code outside the four known constants also maps to null, so callers cannot tell an
     * unknown code from an old SDK.
     */
    fun getDomain(): ServiceDomain? = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> when (networkRegistrationInfo.domain) {
            NetworkRegistrationInfo.DOMAIN_UNKNOWN -> ServiceDomain.UNKNOWN
            NetworkRegistrationInfo.DOMAIN_CS -> ServiceDomain.CS
            NetworkRegistrationInfo.DOMAIN_PS -> ServiceDomain.PS
            NetworkRegistrationInfo.DOMAIN_CS_PS -> ServiceDomain.CS_PS
            else -> null
        }
        else -> null
    }

    fun getTransportType(): NetworkTransport? = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> when (networkRegistrationInfo.transportType) {
            AccessNetworkConstants.TRANSPORT_TYPE_WWAN -> NetworkTransport.WWAN
            AccessNetworkConstants.TRANSPORT_TYPE_WLAN -> NetworkTransport.WLAN
            else -> null
        }
        else -> null
    }

    /**
     * Three states: true or false from the framework on R or later, and null below R.
     */
    fun isRegistered(): Boolean? = when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        true -> networkRegistrationInfo.isRegistered
        else -> null
    }

    fun isSearching(): Boolean? = when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        true -> networkRegistrationInfo.isSearching
        else -> null
    }

    fun isRoaming(): Boolean? = when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        true -> networkRegistrationInfo.isRoaming
        else -> null
    }

    /**
     * Any network type constant not listed here maps to null rather than to UNKNOWN. Only
     * NETWORK_TYPE_UNKNOWN gives UNKNOWN.
     */
    fun getAccessNetworkTechnology(): AccessTechnology? = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> when (networkRegistrationInfo.accessNetworkTechnology) {
            TelephonyManager.NETWORK_TYPE_UNKNOWN -> AccessTechnology.UNKNOWN
            TelephonyManager.NETWORK_TYPE_GPRS -> AccessTechnology.GPRS
            TelephonyManager.NETWORK_TYPE_EDGE -> AccessTechnology.EDGE
            TelephonyManager.NETWORK_TYPE_UMTS -> AccessTechnology.UMTS
            TelephonyManager.NETWORK_TYPE_CDMA -> AccessTechnology.CDMA
            TelephonyManager.NETWORK_TYPE_EVDO_0 -> AccessTechnology.EVDO_0
            TelephonyManager.NETWORK_TYPE_EVDO_A -> AccessTechnology.EVDO_A
            // The suppression covers only the deprecated 1xRTT constant on the following branch.
            @Suppress("DEPRECATION")
            TelephonyManager.NETWORK_TYPE_1xRTT -> AccessTechnology.RTT
            TelephonyManager.NETWORK_TYPE_HSDPA -> AccessTechnology.HSDPA
            TelephonyManager.NETWORK_TYPE_HSUPA -> AccessTechnology.HSUPA
            TelephonyManager.NETWORK_TYPE_HSPA -> AccessTechnology.HSPA
            TelephonyManager.NETWORK_TYPE_IDEN -> AccessTechnology.IDEN
            TelephonyManager.NETWORK_TYPE_EVDO_B -> AccessTechnology.EVDO_B
            TelephonyManager.NETWORK_TYPE_LTE -> AccessTechnology.LTE
            TelephonyManager.NETWORK_TYPE_EHRPD -> AccessTechnology.EHRPD
            TelephonyManager.NETWORK_TYPE_HSPAP -> AccessTechnology.HSPAP
            TelephonyManager.NETWORK_TYPE_GSM -> AccessTechnology.GSM
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> AccessTechnology.TD_SCDMA
            TelephonyManager.NETWORK_TYPE_IWLAN -> AccessTechnology.IWLAN
            TelephonyManager.NETWORK_TYPE_NR -> AccessTechnology.NR
            else -> null
        }
        else -> null
    }

    /**
     * An unrecognized service code becomes a null element instead of being dropped, so the list
     * length matches the framework's list. For example, [VOICE code, unknown code] becomes [VOICE,
     * null].
     */
    fun getAvailableServices(): List<ServiceCategory?> = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> networkRegistrationInfo.availableServices.map {
            when (it) {
                NetworkRegistrationInfo.SERVICE_TYPE_UNKNOWN -> ServiceCategory.UNKNOWN
                NetworkRegistrationInfo.SERVICE_TYPE_VOICE -> ServiceCategory.VOICE
                NetworkRegistrationInfo.SERVICE_TYPE_DATA -> ServiceCategory.DATA
                NetworkRegistrationInfo.SERVICE_TYPE_SMS -> ServiceCategory.SMS
                NetworkRegistrationInfo.SERVICE_TYPE_VIDEO -> ServiceCategory.VIDEO
                NetworkRegistrationInfo.SERVICE_TYPE_EMERGENCY -> ServiceCategory.EMERGENCY
                else -> null
            }
        }
        else -> emptyList()
    }

    /**
     * Returns null when reflection did not run or failed. Returns false when the parse succeeded
     * but the key was absent.
     */
    fun isEmergencyEnabled(): Boolean? =
        reflectedInfo?.emergencyEnabled

    fun getRegisteredPlmn(): String? = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> networkRegistrationInfo.registeredPlmn
        else -> null
    }

    /**
     * The lint warning is suppressed because the permission check sits in the same condition. It
     * is evaluated before the SDK check, so it runs on every API level.
     */
    @SuppressLint("MissingPermission")
    fun getCellIdentity(): LteCellIdentity? =
        when {
            PermissionChecker.hasLocationPermission(context) &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                // A null framework identity short-circuits to null without calling
                // wrapCellIdentity.
                networkRegistrationInfo.cellIdentity?.let { wrapCellIdentity(it) }
            }
            else -> null
        }

    /**
     * This code and the three getters below return the parsed integers unmapped, with no enum
     * translation.
     */
    fun getRoamingType(): Int? =
        reflectedInfo?.roamingType

    fun getConfigRadioTechnology(): Int? =
        reflectedInfo?.configRadioTechnology

    fun getNsaState(): Int? =
        reflectedInfo?.nsaState

    fun getRegistrationState(): Int? =
        reflectedInfo?.registrationState

    fun getRejectCause(): Int? =
        reflectedInfo?.rejectCause

    /**
     * A null service entry is written as the string "null". cellIdentity is always stringified, so
     * a missing identity also appears as "null" rather than as JSON null.
     */
    override fun toString(): String =
        JsonUtils.toJson(toParameterMap())

    /**
     * Gson fills these fields directly, which is why the private setters do not block parsing. The
     * SerializedName keys are getter-style names expected in the JSON view.
     */
    class ReflectedRegistrationState {

        @SerializedName("getRoamingType")
        var roamingType: Int = 0
            private set

        @SerializedName("getConfigRadioTechnology")
        var configRadioTechnology: Int = 0
            private set

        @SerializedName("getNsaState")
        var nsaState: Int = 0
            private set

        @SerializedName("getRegistrationState")
        var registrationState: Int = 0
            private set

        @SerializedName("getRejectCause")
        var rejectCause: Int = 0
            private set

        @SerializedName("isEmergencyEnabled")
        var emergencyEnabled: Boolean = false
            private set

        // Two instances are equal only when all six parsed values match.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReflectedRegistrationState) return false

            if (configRadioTechnology != other.configRadioTechnology) return false
            if (nsaState != other.nsaState) return false
            if (registrationState != other.registrationState) return false
            if (rejectCause != other.rejectCause) return false
            if (roamingType != other.roamingType) return false
            if (emergencyEnabled != other.emergencyEnabled) return false

            return true
        }

        override fun hashCode(): Int {
            // Standard 31-multiplier fold over the same six fields used by equals. For example,
            // configRadioTechnology 1 with everything else 0 and false gives 1, 31, 961, 29791,
            // 923521, and finally 28629151.
            var result = configRadioTechnology
            result = 31 * result + nsaState
            result = 31 * result + registrationState
            result = 31 * result + rejectCause
            result = 31 * result + roamingType
            result = 31 * result + if (emergencyEnabled) 1 else 0
            return result
        }

        // Fields are listed in the same order as in equals and hashCode, not in declaration order.
        // The label is a fixed text rather than the class name.
        override fun toString(): String {
            return "NetworkRegistrationInfoReflection(" +
                "configRadioTechnology=$configRadioTechnology, " +
                "nsaState=$nsaState, " +
                "registrationState=$registrationState, " +
                "rejectCause=$rejectCause, " +
                "roamingType=$roamingType, " +
                "isEmergencyEnabled=$emergencyEnabled)"
        }
    }
}
