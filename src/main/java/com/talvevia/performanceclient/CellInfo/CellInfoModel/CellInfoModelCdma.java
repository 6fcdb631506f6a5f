/*
 * Converts a CDMA CellInfo into a flat model of identity, operator-name and signal values.
 * Identity numbers go through checkUnavailable, so sentinel values become null, while operator
 * names are read only from API 28. Signal fields are written by initSignal, which sets only fields
 * that are still null. The constructor calls it first, and tryToFill can later supply values from
 * a CellInfoSource, either through a CDMA strength entry or through its direct getters. MCC and
 * MNC are always null for this type.
 */
package com.talvevia.performanceclient.CellInfo.CellInfoModel;

import android.os.Build;
import android.telephony.CellInfoCdma;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;

import com.client.core.telephony.CellInfoSource;
import com.client.core.util.ObjectUtils;

import com.talvevia.performanceclient.enums.CellType;

import java.util.List;

public class CellInfoModelCdma extends BaseCellInfoModel {

    private Integer networkId;
    private Integer systemId;
    private Integer basestationId;
    private Integer longitude;
    private Integer latitude;
    private String alphaLong;
    private String alphaShort;
    private Integer cdmaDbm;
    private Integer cdmaEcio;
    private Integer evdoDbm;
    private Integer evdoEcio;
    private Integer evdoSnr;
    private Integer level;
    private Integer asuLevel;
    private Integer cdmaLevel;
    private Integer evdoLevel;

    public CellInfoModelCdma(CellInfoCdma info) {
        super(info, CellType.CDMA);

        // Example: if getNetworkId reports CellInfo.UNAVAILABLE, networkId is stored as null, not
        // as that number.
        networkId = checkUnavailable(info.getCellIdentity().getNetworkId());
        systemId = checkUnavailable(info.getCellIdentity().getSystemId());
        basestationId = checkUnavailable(info.getCellIdentity().getBasestationId());
        longitude = checkUnavailable(info.getCellIdentity().getLongitude());
        latitude = checkUnavailable(info.getCellIdentity().getLatitude());
        // Below API 28 both operator names stay null, and so do getOperatorAlphaLong and
        // getOperatorAlphaShort.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CharSequence alphaLong = info.getCellIdentity().getOperatorAlphaLong();
            // The CharSequence is null-checked before toString so a missing name stays null.
            if (alphaLong != null)
                this.alphaLong = alphaLong.toString();

            CharSequence alphaShort = info.getCellIdentity().getOperatorAlphaShort();
            if (alphaShort != null)
                this.alphaShort = alphaShort.toString();
        }

        // Signal values are stored as reported and do not go through checkUnavailable, so any
        // sentinel stays a plain number.
        initSignal(info.getCellSignalStrength());
    }

    /**
     * Only null fields are written, so the first source to give a value keeps it; the
     * constructor's call runs when every field is still null.
     */
    private void initSignal(CellSignalStrengthCdma signalStrength) {
        if (cdmaDbm == null)
            cdmaDbm = signalStrength.getCdmaDbm();

        if (cdmaEcio == null)
            cdmaEcio = signalStrength.getCdmaEcio();

        if (evdoDbm == null)
            evdoDbm = signalStrength.getEvdoDbm();

        if (evdoEcio == null)
            evdoEcio = signalStrength.getEvdoEcio();

        if (evdoSnr == null)
            evdoSnr = signalStrength.getEvdoSnr();

        if (level == null)
            level = signalStrength.getLevel();

        if (asuLevel == null)
            asuLevel = signalStrength.getAsuLevel();

        if (cdmaLevel == null)
            cdmaLevel = signalStrength.getCdmaLevel();

        if (evdoLevel == null)
            evdoLevel = signalStrength.getEvdoLevel();
    }

    /**
     * Requires the same subclass, then compares the base fields and every CDMA field; null equals
     * null through ObjectUtils.areEqual.
     */
    @Override
    public boolean equals(Object obj) {
        CellInfoModelCdma info = obj instanceof CellInfoModelCdma ? (CellInfoModelCdma) obj : null;
        if (info == null)
            return false;

        return super.equals(obj)
                && ObjectUtils.areEqual(this.networkId, info.networkId)
                && ObjectUtils.areEqual(this.systemId, info.systemId)
                && ObjectUtils.areEqual(this.basestationId, info.basestationId)
                && ObjectUtils.areEqual(this.longitude, info.longitude)
                && ObjectUtils.areEqual(this.latitude, info.latitude)
                && ObjectUtils.areEqual(this.alphaLong, info.alphaLong)
                && ObjectUtils.areEqual(this.alphaShort, info.alphaShort)
                && ObjectUtils.areEqual(this.cdmaDbm, info.cdmaDbm)
                && ObjectUtils.areEqual(this.cdmaEcio, info.cdmaEcio)
                && ObjectUtils.areEqual(this.evdoDbm, info.evdoDbm)
                && ObjectUtils.areEqual(this.evdoEcio, info.evdoEcio)
                && ObjectUtils.areEqual(this.evdoSnr, info.evdoSnr)
                && ObjectUtils.areEqual(this.level, info.level)
                && ObjectUtils.areEqual(this.asuLevel, info.asuLevel)
                && ObjectUtils.areEqual(this.cdmaLevel, info.cdmaLevel)
                && ObjectUtils.areEqual(this.evdoLevel, info.evdoLevel);
    }

    /**
     * No MCC or MNC is read from the CDMA identity, so both getters return null.
     */
    @Override
    public String getMcc() {
        return null;
    }

    @Override
    public String getMnc() {
        return null;
    }

    @Override
    public String getOperatorAlphaLong() {
        return this.alphaLong;
    }

    @Override
    public String getOperatorAlphaShort() {
        return this.alphaShort;
    }

    @Override
    public String toString() {
        return super.toString()
                + "\nnetworkId" + networkId
                + "\nsystemId" + systemId
                + "\nbasestationId" + basestationId
                + "\nlongitude" + longitude
                + "\nlatitude" + latitude
                + "\nalphaLong" + alphaLong
                + "\nalphaShort" + alphaShort
                + "\ncdmaDbm" + cdmaDbm
                + "\ncdmaEcio" + cdmaEcio
                + "\nevdoDbm" + evdoDbm
                + "\nevdoEcio" + evdoEcio
                + "\nevdoSnr" + evdoSnr
                + "\nlevel" + level
                + "\nasuLevel" + asuLevel
                + "\ncdmaLevel" + cdmaLevel
                + "\nevdoLevel" + evdoLevel;
    }

    /**
     * A CDMA entry in getCellSignalStrengths() takes precedence over the direct getters below.
     * Either way, only fields still null are written.
     */
    @Override
    public void tryToFill(CellInfoSource signalStrength) {
        // A null or empty list, or one without a CDMA entry, falls through to the direct getters
        // below.
        List<CellSignalStrength> cellSignalStrengths = signalStrength.getCellSignalStrengths();
        if (cellSignalStrengths != null && !cellSignalStrengths.isEmpty()) {
            for (CellSignalStrength strength : cellSignalStrengths) {
                if (strength instanceof CellSignalStrengthCdma) {
                    initSignal((CellSignalStrengthCdma)strength);
                    // Only the first CDMA entry is used; later entries and the direct getters are
                    // skipped.
                    return;
                }
            }
        }

        // The fallback covers six fields; asuLevel, cdmaLevel and evdoLevel are not filled from
        // the direct getters.
        if (cdmaDbm == null)
            cdmaDbm = signalStrength.getCdmaDbm();

        if (cdmaEcio == null)
            cdmaEcio = signalStrength.getCdmaEcio();

        if (evdoDbm == null)
            evdoDbm = signalStrength.getEvdoDbm();

        if (evdoEcio == null)
            evdoEcio = signalStrength.getEvdoEcio();

        if (evdoSnr == null)
            evdoSnr = signalStrength.getEvdoSnr();

        if (level == null)
            level = signalStrength.getLevel();
    }
}
