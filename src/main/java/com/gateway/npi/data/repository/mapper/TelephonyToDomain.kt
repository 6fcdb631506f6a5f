/*
 * Extension mappers that turn the telephony readers' snapshots into plain report data classes. The
 * subscription mapper calls the service-state mapper, which maps each registration snapshot, which
 * in turn maps its LTE cell identity. Each enum-like value is replaced by its value property, and
 * a part that reads as null stays null in the report instead of failing the whole mapping.
 */
package com.gateway.npi.data.repository.mapper

import app.npi.cell.signal.LteSignalInfo
import com.gateway.npi.domain.entites.model.report.CellIdentityReport
import com.gateway.npi.domain.entites.model.report.NetworkRegistrationInfoReport
import com.gateway.npi.domain.entites.model.report.ServiceStateReport
import com.gateway.npi.domain.entites.model.report.SignalStrengthReport
import com.gateway.npi.domain.entites.model.report.SubTelephonyReport
import telephony.cell.identity.LteCellIdentity
import telephony.registration.NetworkRegistrationSnapshot
import telephony.registration.ServiceStateInfo
import telephony.registration.TelephonyReader

/** One subscription's telephony state as a report section. */
fun TelephonyReader.asDomain(): SubTelephonyReport = SubTelephonyReport(
    getNetworkOperator(), getCallState()?.value, getDataNetworkType()?.value,
    getVoiceNetworkType()?.value, getSimState()?.value, getServiceState()?.asDomain(),
    getSignalStrength()?.asDomain()
)

/**
 * Named arguments keep the many same-typed fields in place; the registration list is mapped
 * element by element, so an empty list gives an empty list.
 */
fun ServiceStateInfo.asDomain(): ServiceStateReport = ServiceStateReport(
    cdmaNetworkId = getCdmaNetworkId(),
    cdmaSystemId = getCdmaSystemId(),
    cellBandwidths = getCellBandwidths(),
    channelNumber = getChannelNumber(),
    duplexMode = getDuplexMode()?.value,
    isManualSelection = isManualSelection(),
    operatorAlphaLong = getOperatorAlphaLong(),
    operatorAlphaShort = getOperatorAlphaShort(),
    operatorNumeric = getOperatorNumeric(),
    roaming = getRoaming(),
    voiceRegState = getVoiceRegState()?.value,
    isSearching = isSearching(),
    networkRegistrationInfoList = getNetworkRegistrationInfoList().map { it.asDomain() }
)

/**
 * Positional arguments must follow NetworkRegistrationInfoReport's constructor order exactly,
 * because neighbours share a type (three Booleans, then five Ints) and a swap would still compile.
 * A null service, or one whose value is null, becomes the string "null", since toString is called
 * on the null-safe result.
 */
fun NetworkRegistrationSnapshot.asDomain(): NetworkRegistrationInfoReport = NetworkRegistrationInfoReport(
    getDomain()?.value, getAccessNetworkTechnology()?.value, getRegisteredPlmn(),
    getAvailableServices().map { it?.value.toString() }, getCellIdentity()?.asDomain(),
    getTransportType()?.value, isRegistered(), isSearching(), isRoaming(),
    getConfigRadioTechnology(), getNsaState(), getRegistrationState(), getRejectCause(),
    getRoamingType(), isEmergencyEnabled()
)

/**
 * Copies the identity's fields positionally, in CellIdentityReport's constructor order.
 */
fun LteCellIdentity.asDomain(): CellIdentityReport =
    CellIdentityReport(ci, earfcn, pci, tac, networkOperator, additionalPlmns, bands, bandwidth)

/**
 * miuiLevel is not passed here, so it keeps its null default.
 */
fun LteSignalInfo.asDomain(): SignalStrengthReport = SignalStrengthReport(
    rsrp, rsrq, rssi, rssnr, cqi, cqiTableIndex, timingAdvance, dbm, asuLevel, level
)
