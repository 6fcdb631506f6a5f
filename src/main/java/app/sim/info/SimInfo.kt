package app.sim.info

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.os.Build
import android.os.ParcelUuid
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import app.error.ErrorReporter
import app.sim.model.DataRoamingState
import app.sim.model.SimType
import com.gateway.npi.util.JsonUtils

/**
 * Wraps one subscription. Each getter returns null below the API level its field needs instead of
 * calling an unavailable method.
 */
internal class SimInfo(private val subscriptionInfo: SubscriptionInfo, private val connectivityManager: ConnectivityManager) {

    /**
     * An integer, the SIM card ID, only for API 29 or higher.
     */
    fun getCardId(): Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) subscriptionInfo.cardId else null

    /**
     * The carrier id of the carrier that manages the subscription, only for API 29 or higher.
     */
    fun getCarrierId(): Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) subscriptionInfo.carrierId else null

    /**
     * An CharSequence, human-readable carrier name associated with the subscription,
     * only for API 22 or higher.
     */
    fun getCarrierName(): CharSequence? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) subscriptionInfo.carrierName else null

    /**
     * Get the ISO country code equivalent for this SIM's provider's mcc.
     */
    fun getCountryIso(): String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) subscriptionInfo.countryIso else null

    /**
     * An DataRoamingState, enum value of {@see DataRoamingState}.
     * The subscription data roaming setting, only for API 22 or higher.
     */
    fun getDataRoaming(): DataRoamingState? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) when (subscriptionInfo.dataRoaming) {
        // Only 0 and 1 are mapped; any other roaming value yields null.
        SubscriptionManager.DATA_ROAMING_DISABLE -> DataRoamingState.DISABLED
        SubscriptionManager.DATA_ROAMING_ENABLE -> DataRoamingState.ENABLED
        else -> null
    } else null

    /**
     * An CharSequence, human-readable name of the provider, only for API 22 or higher.
     */
    fun getDisplayName(): CharSequence? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) subscriptionInfo.displayName else null

    /**
     * A group UUID, only for API 29 or higher.
     */
    fun getGroupUuid(): ParcelUuid? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) subscriptionInfo.groupUuid else null

    /**
     * A hex string, integrated circuit card identifier, or null if empty.
     */
    fun getIccId(): String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) subscriptionInfo.iccId.ifEmpty { null } else null

    /**
     * An integer, the color tint to use when displaying this subscription,
     * only for API 22 or higher
     */
    fun getIconTint(): Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) subscriptionInfo.iconTint else null

    /**
     * The Mobile Country Code, MCC, as a string, or null if unavailable.
     */
    @SuppressLint("NewApi")
    fun getMcc(): String? {
        // Any exception while reading the code is reported and turned into null, so toString still
        // produces output.
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                subscriptionInfo.mccString
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                // The deprecated integer field is used only below Q, where mccString is
                // unavailable.
                @Suppress("DEPRECATION") subscriptionInfo.mcc.toString()
            else null
        } catch (e: Exception) {
            ErrorReporter.report(e)
            null
        }
    }

    /**
     * The Mobile Network Code, MNC, as a string, or null if unavailable.
     */
    @SuppressLint("NewApi")
    fun getMnc(): String? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                subscriptionInfo.mncString
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                // The deprecated integer field is used only below Q, where mncString is
                // unavailable.
                @Suppress("DEPRECATION") subscriptionInfo.mnc.toString()
            else null
        } catch (e: Exception) {
            ErrorReporter.report(e)
            null
        }
    }

    /**
     * Returns the MCC (Mobile Country Code) and MNC (Mobile Network Code) of this subscription.
     * The result is the MCC and MNC formatted as "MCC+MNC", or null if one is not available.
     */
    fun getNetworkOperator() = if (getMcc() != null && getMnc() != null)
        "${getMcc()}${getMnc()}"
    else
        null

    /**
     * A string, the phone number for this subscription, or null if empty.
     */
    fun getNumber(): String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) subscriptionInfo.number.ifEmpty { null } else null


    /**
     * An integer, the SIM card slot index for this subscription, only for API 22 or higher.
     */
    fun getSimSlotIndex(): Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) subscriptionInfo.simSlotIndex else null

    /**
     * An integer, subscription id, only for API 22 or higher.
     */
    fun getSubscriptionId(): Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) subscriptionInfo.subscriptionId else null

    /**
     * SimType, enum value of {@see SimType}.
     * The subscription type, only for API 29 or higher.
     */
    fun getSubscriptionType(): SimType? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) when (subscriptionInfo.subscriptionType) {
        // Any other subscription type yields null.
        SubscriptionManager.SUBSCRIPTION_TYPE_LOCAL_SIM -> SimType.LOCAL_SIM
        SubscriptionManager.SUBSCRIPTION_TYPE_REMOTE_SIM -> SimType.REMOTE_SIM
        else -> null
    } else null

    /**
     * Boolean, true if this subscription is the default data subscription and the network
     * is not metered, only for API 24 or higher.
     */
    fun isDataActive() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Non-null here, because API 24 is above the API 22 this getter needs.
        val dataSubscriptionId = getSubscriptionId()
        val isDataSet = dataSubscriptionId == SubscriptionManager.getDefaultDataSubscriptionId()
        // True only when this is the default data subscription and the active network is not
        // metered.
        isDataSet && !connectivityManager.isActiveNetworkMetered
    } else null

    /**
     * Boolean, true if this subscription is backed by an embedded SIM card, only for API 28 or higher.
     */
    fun isEmbedded(): Boolean? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) subscriptionInfo.isEmbedded else null

    /**
     * Boolean, true if this subscription is opportunistic, only for API 29 or higher.
     */
    fun isOpportunistic(): Boolean? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) subscriptionInfo.isOpportunistic else null

    /**
     * Returns SimInfo as a [Map]
     */
    private fun toMap() = mapOf(
        "cardId" to getCardId(),
        "carrierId" to getCarrierId(),
        "carrierName" to getCarrierName(),
        "countryIso" to getCountryIso(),
        "dataRoaming" to getDataRoaming(),
        "displayName" to getDisplayName(),
        "groupUuid" to getGroupUuid(),
        "iccId" to getIccId(),
        "iconTint" to getIconTint(),
        "isEmbedded" to isEmbedded(),
        "isOpportunistic" to isOpportunistic(),
        "mcc" to getMcc(),
        "mnc" to getMnc(),
        "networkOperator" to getNetworkOperator(),
        "number" to getNumber(),
        "simSlotIndex" to getSimSlotIndex(),
        "subscriptionId" to getSubscriptionId(),
        "subscriptionType" to getSubscriptionType(),
        "isDataActive" to isDataActive(),
    )

    /**
     * Builds the map on every call. Network operator calls getMcc and getMnc again, so one failure
     * can be reported several times.
     */
    override fun toString(): String = JsonUtils.toJson(this.toMap())

}
