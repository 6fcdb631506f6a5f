/*
 * Converts domain report models into their remote DTO counterparts, with one extension function
 * per type. MyTVReports.asDTO is the entry point. It calls each section's mapper, and those in
 * turn reach down through telephony, service state, registration info, cells, cell identity and
 * signal strength. The list mappers apply the element mapper with map, so order, length and
 * duplicates carry over, and an empty list yields an empty list. Nullable nested reports go
 * through ?. so that a null source field gives a null DTO field. No function keeps state, so calls
 * can happen in any order.
 */
package com.gateway.npi.data.repository.mapper

import com.gateway.npi.data.remote.model.report.CellIdentityReportDto
import com.gateway.npi.data.remote.model.report.CellsReportDto
import com.gateway.npi.data.remote.model.report.DeviceReportDto
import com.gateway.npi.data.remote.model.report.FacebookReportDto
import com.gateway.npi.data.remote.model.report.LocationReportDto
import com.gateway.npi.data.remote.model.report.MessagingReportDto
import com.gateway.npi.data.remote.model.report.MyTVReportDto
import com.gateway.npi.data.remote.model.report.NeighborCellsReportDto
import com.gateway.npi.data.remote.model.report.NetworkRegistrationInfoReportDto
import com.gateway.npi.data.remote.model.report.ServiceProviderAccountReportDto
import com.gateway.npi.data.remote.model.report.ServiceStateReportDto
import com.gateway.npi.data.remote.model.report.ServingCellsReportDto
import com.gateway.npi.data.remote.model.report.SignalStrengthReportDto
import com.gateway.npi.data.remote.model.report.SimsReportDto
import com.gateway.npi.data.remote.model.report.SpeedTestReportDto
import com.gateway.npi.data.remote.model.report.SubTelephonyReportDto
import com.gateway.npi.data.remote.model.report.SubscriptionReportDto
import com.gateway.npi.data.remote.model.report.TelephonyReportDto
import com.gateway.npi.data.remote.model.report.UserReportDto
import com.gateway.npi.data.repository.util.asCodeList
import com.gateway.npi.domain.entites.base.error.MError
import com.gateway.npi.domain.entites.model.report.CellIdentityReport
import com.gateway.npi.domain.entites.model.report.CellsReport
import com.gateway.npi.domain.entites.model.report.DeviceInfoReport
import com.gateway.npi.domain.entites.model.report.FacebookReport
import com.gateway.npi.domain.entites.model.report.LocationReport
import com.gateway.npi.domain.entites.model.report.MessagingReport
import com.gateway.npi.domain.entites.model.report.MyTVReports
import com.gateway.npi.domain.entites.model.report.NeighborCellsReport
import com.gateway.npi.domain.entites.model.report.NetworkRegistrationInfoReport
import com.gateway.npi.domain.entites.model.report.ServiceProviderAccountReport
import com.gateway.npi.domain.entites.model.report.ServiceStateReport
import com.gateway.npi.domain.entites.model.report.ServingCellsReport
import com.gateway.npi.domain.entites.model.report.SignalStrengthReport
import com.gateway.npi.domain.entites.model.report.SimsReport
import com.gateway.npi.domain.entites.model.report.SpeedTestReport
import com.gateway.npi.domain.entites.model.report.SubTelephonyReport
import com.gateway.npi.domain.entites.model.report.SubscriptionReport
import com.gateway.npi.domain.entites.model.report.TelephonyReport
import com.gateway.npi.domain.entites.model.report.UserReport

/**
 * Arguments are passed by position, so their order must follow the DTO constructor's parameter
 * order; two neighbouring arguments of the same type could be swapped here and the code would
 * still compile.
 */
internal fun CellIdentityReport.asDTO() = CellIdentityReportDto(
    ci, earfcn, pci, tac, networkOperator, additionalPlmns, bands, bandwidth
)

internal fun List<SubscriptionReport>.asDTOList(): List<SubscriptionReportDto> =
    map { it.asDTO() }

/**
 * The List mappers need distinct names, because extensions on List<A> and List<B> with one name
 * erase to the same JVM signature and clash.
 */
internal fun List<NetworkRegistrationInfoReport>.asDtoListNetworkRegistrationInfo()
        : List<NetworkRegistrationInfoReportDto> =
    map { it.asDto() }

/**
 * cellIdentity is optional; when it is null the DTO receives null rather than an empty identity.
 */
internal fun NetworkRegistrationInfoReport.asDto() = NetworkRegistrationInfoReportDto(
    domain, accessNetworkTechnology, registeredPlmn, availableServices, cellIdentity?.asDTO(),
    transportType, isRegistered, isSearching, isRoaming, configRadioTechnology, nsaState,
    registrationState, rejectCause, roamingType, isEmergencyEnabled
)

/**
 * Three registration-info lists are each mapped element by element, while the single
 * networkRegistrationInfo may be null and then stays null in the DTO.
 */
internal fun ServiceStateReport.asDto() = ServiceStateReportDto(
    cdmaNetworkId, cdmaSystemId, cellBandwidths, channelNumber, duplexMode, isManualSelection,
    operatorAlphaLong, operatorAlphaShort, operatorNumeric, roaming, voiceRegState, isSearching,
    networkRegistrationInfoList.asDtoListNetworkRegistrationInfo(), bitmaskHasTech,
    cdmaDefaultRoamingIndicator, cdmaEriIconIndex, cdmaEriIconMode, cdmaRoamingIndicator,
    configRadioTechnology, dataRegState, hwNetworkType, networkRegistrationInfo?.asDto(),
    networkRegistrationInfoListForDomain.asDtoListNetworkRegistrationInfo(),
    networkRegistrationInfoListForTransportType.asDtoListNetworkRegistrationInfo(), nsaState,
    radioTechnology, rilDataRadioTechnology, rilVoiceRadioTechnology, isCdma, isEmergencyOnly,
    isGsm, isHrpd1X
)

internal fun List<CellsReport>.asDtoListCellsReport(): List<CellsReportDto> =
    map { it.asDTO() }

/**
 * Keeps only each error's numeric code, in order: errors with codes 3 and 7 become [3, 7],
 * duplicates stay, and an empty list gives an empty list.
 */
internal fun List<MError>.asDtoList(): List<Int> = map { it.code }

/**
 * Serving and neighbour cell reports share one shape: a list of mapped cells plus the error codes
 * from asDtoList.
 */
internal fun ServingCellsReport.asDTO() = ServingCellsReportDto(
    cellsReport.asDtoListCellsReport(), errors.asDtoList()
)

/**
 * Identity and signal strength are both optional and become null when missing; the status,
 * registration flag and timestamp are copied as they are.
 */
internal fun CellsReport.asDTO(): CellsReportDto = CellsReportDto(
    cellConnectionStatus, isRegistered, timeStamp, cellIdentityReport?.asDTO(),
    signalStrengthReport?.asDTO()
)

internal fun NeighborCellsReport.asDTO() = NeighborCellsReportDto(
    cellsReport.asDtoListCellsReport(), errors.asDtoList()
)

/**
 * The error list here goes through asCodeList from the repository util, unlike the cell reports,
 * which use asDtoList above.
 */
internal fun DeviceInfoReport.asDTO() = DeviceReportDto(
    brand, device, manufacturer, model, sdkInt, appVersion, libraryVersion, osVersion, errors.asCodeList()
)

internal fun UserReport.asDTO() = UserReportDto(id, errors.asCodeList())

internal fun TelephonyReport.asDTO() = TelephonyReportDto(
    telephonyReport.asDtoListSubTelephonyReport(), errors.asCodeList()
)

internal fun List<SubTelephonyReport>.asDtoListSubTelephonyReport():
        List<SubTelephonyReportDto> = map { it.asDto() }

/**
 * serviceState and signalStrength are optional; each one that is not null is converted with its
 * own mapper.
 */
internal fun SubTelephonyReport.asDto(): SubTelephonyReportDto = SubTelephonyReportDto(
    networkOperator, callState, dataNetworkType, voiceNetworkType, simState, serviceState?.asDto(),
    signalStrength?.asDTO()
)

internal fun SubscriptionReport.asDTO(): SubscriptionReportDto = SubscriptionReportDto(
    networkOperator, simSlotIndex, carrierId, iccId, isDataActive
)

internal fun SimsReport.asDTO(): SimsReportDto = SimsReportDto(
    subscriptionReport.asDTOList(), errors.asCodeList()
)

/**
 * Builds the full report by mapping each of its ten sections; none is reached through ?. here, so
 * every section must be present on the source.
 */
internal fun MyTVReports.asDTO() = MyTVReportDto(
    user.asDTO(), device.asDTO(), facebook.asDTO(), account.asDTO(), location.asDTO(),
    simsReport.asDTO(), servingCells.asDTO(), neighborCells.asDTO(), messaging.asDTO(),
    telephony.asDTO()
)

internal fun MessagingReport.asDTO(): MessagingReportDto = MessagingReportDto(
    token, service, topics, errors.asCodeList()
)

/**
 * Copies the location fields by position and then appends the error codes.
 */
internal fun LocationReport.asDTO(): LocationReportDto = LocationReportDto(
    accuracy, latitude, longitude, altitude, verticalAccuracyMeters, bearing, bearingAccuracyDegrees,
    provider, speed, speedAccuracyMetersPerSecond, isMock, errors.asCodeList()
)

internal fun ServiceProviderAccountReport.asDTO(): ServiceProviderAccountReportDto =
    ServiceProviderAccountReportDto(msisdn, errors.asCodeList())

/**
 * Produces a DTO from its no-argument constructor; no field of the report is read.
 */
internal fun SpeedTestReport.asDTO(): SpeedTestReportDto = SpeedTestReportDto()

/**
 * Like the speed test mapper, this builds the DTO without reading any field of the report.
 */
internal fun FacebookReport.asDTO(): FacebookReportDto = FacebookReportDto()

/**
 * Copies the eleven signal metrics by position, in the DTO's parameter order.
 */
internal fun SignalStrengthReport.asDTO(): SignalStrengthReportDto = SignalStrengthReportDto(
    rsrp, rsrq, rssi, rssnr, cqi, cqiTableIndex, timingAdvance, dbm, asuLevel, level, miuiLevel
)
