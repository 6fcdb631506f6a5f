/*
 * Converts a GSM CellInfo into a flat model of identity, operator and signal values. lac and cid
 * are always read, arfcn and bsic only from API 24, and operator names with MCC/MNC strings only
 * from API 28. None of these identity values go through checkUnavailable. Signal fields are
 * written by initSignal, which sets only fields that are still null. The constructor calls it
 * first, and tryToFill can add more from a CellInfoSource afterwards.
 */
package com.talvevia.performanceclient.CellInfo.CellInfoModel;

import android.os.Build;
import android.telephony.CellInfoGsm;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;

import com.client.core.telephony.CellInfoSource;
import com.client.core.util.ObjectUtils;

import com.talvevia.performanceclient.enums.CellType;

import java.util.List;

public class CellInfoModelGsm extends BaseCellInfoModel {

    private Integer lac;
    private Integer cid;
    private Integer arfcn;
    private Integer bsic;
    private String bsicHex;
    private String mcc;
    private String mnc;
    private String alphaLong;
    private String alphaShort;
    private Integer dbm;
    private Integer timingAdvance;
    private Integer level;
    private Integer asuLevel;
    private Integer bitErrorRate;
    private Integer signalStrength;

    public CellInfoModelGsm(CellInfoGsm info) {
        super(info, CellType.GSM);

        // lac and cid are stored as reported, so an unavailable value stays a number rather than
        // null.
        lac = info.getCellIdentity().getLac();
        cid = info.getCellIdentity().getCid();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            arfcn = info.getCellIdentity().getArfcn();
            bsic = info.getCellIdentity().getBsic();
            // Example: a BSIC of 63 gives "0x3f"; CellInfo.UNAVAILABLE, which is
            // Integer.MAX_VALUE, would give "0x7fffffff".
            bsicHex = "0x" + Integer.toHexString(info.getCellIdentity().getBsic());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CharSequence tmpLong = info.getCellIdentity().getOperatorAlphaLong();
            if (tmpLong != null)
                this.alphaLong = tmpLong.toString();

            CharSequence tmpShort = info.getCellIdentity().getOperatorAlphaShort();
            if (tmpShort != null)
                this.alphaShort = tmpShort.toString();

            // Below API 28, mcc and mnc stay null, and so do getMcc and getMnc.
            mcc = info.getCellIdentity().getMccString();
            mnc = info.getCellIdentity().getMncString();
        }

        initSignal(info.getCellSignalStrength());
    }

    private void initSignal(CellSignalStrengthGsm signalStrength) {
        // timingAdvance needs API 26 and bitErrorRate API 29; below those levels they stay null
        // here, which leaves bitErrorRate open to tryToFill's fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.timingAdvance == null)
            this.timingAdvance = signalStrength.getTimingAdvance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && this.bitErrorRate == null)
            this.bitErrorRate = signalStrength.getBitErrorRate();

        if (this.dbm == null)
            this.dbm = signalStrength.getDbm();

        if (this.level == null)
            this.level = signalStrength.getLevel();

        if (this.asuLevel == null)
            this.asuLevel = signalStrength.getAsuLevel();
    }

    /**
     * Requires the same subclass and compares the base fields plus every GSM field, including
     * signalStrength, which only tryToFill sets.
     */
    @Override
    public boolean equals(Object obj) {
        CellInfoModelGsm info = obj instanceof CellInfoModelGsm ? (CellInfoModelGsm) obj : null;
        if (info == null)
            return false;

        return super.equals(obj)
                && ObjectUtils.areEqual(this.lac, info.lac)
                && ObjectUtils.areEqual(this.cid, info.cid)
                && ObjectUtils.areEqual(this.arfcn, info.arfcn)
                && ObjectUtils.areEqual(this.bsic, info.bsic)
                && ObjectUtils.areEqual(this.bsicHex, info.bsicHex)
                && ObjectUtils.areEqual(this.mcc, info.mcc)
                && ObjectUtils.areEqual(this.mnc, info.mnc)
                && ObjectUtils.areEqual(this.alphaLong, info.alphaLong)
                && ObjectUtils.areEqual(this.alphaShort, info.alphaShort)
                && ObjectUtils.areEqual(this.dbm, info.dbm)
                && ObjectUtils.areEqual(this.timingAdvance, info.timingAdvance)
                && ObjectUtils.areEqual(this.level, info.level)
                && ObjectUtils.areEqual(this.asuLevel, info.asuLevel)
                && ObjectUtils.areEqual(this.bitErrorRate, info.bitErrorRate)
                && ObjectUtils.areEqual(this.signalStrength, info.signalStrength);
    }

    @Override
    public String getMcc() {
        return this.mcc;
    }

    @Override
    public String getMnc() {
        return this.mnc;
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
                + "\nlac = " +lac
                + "\ncid = " + cid
                + "\narfcn = " + arfcn
                + "\nbsic = " + bsic
                + "\nbsicHex = " + bsicHex
                + "\nmcc = " + mcc
                + "\nmnc = " + mnc
                + "\nalphaLong = " + alphaLong
                + "\nalphaShort = " + alphaShort
                + "\ndbm = " + dbm
                + "\ntimingAdvance = " + timingAdvance
                + "\nlevel = " + level
                + "\nasuLevel = " + asuLevel
                + "\nbitErrorRate = " + bitErrorRate;
    }

    /**
     * A GSM entry in getCellSignalStrengths() takes precedence and returns early. Otherwise only
     * level, bitErrorRate and signalStrength are taken from the direct getters, and only where
     * still null.
     */
    @Override
    public void tryToFill(CellInfoSource signalStrength) {
        List<CellSignalStrength> cellSignalStrengths = signalStrength.getCellSignalStrengths();
        if (cellSignalStrengths != null && !cellSignalStrengths.isEmpty()) {
            for (CellSignalStrength strength : cellSignalStrengths) {
                if (strength instanceof CellSignalStrengthGsm) {
                    initSignal((CellSignalStrengthGsm)strength);
                    // Returning here skips the fallback, so signalStrength stays null whenever a
                    // GSM entry is found.
                    return;
                }
            }
        }

        if (this.level == null)
            this.level = signalStrength.getLevel();

        if (this.bitErrorRate == null)
            this.bitErrorRate = signalStrength.getBitErrorRate();

        // This is the only place signalStrength is written; it is filled from the direct getter of
        // the source.
        if (this.signalStrength == null)
            this.signalStrength = signalStrength.getSignalStrength();
    }
}
