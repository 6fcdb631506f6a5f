/*
 * Builds a flat snapshot of one LTE cell from Android telephony objects, for comparison and
 * display. The constructor reads identity fields once, gated by API level and by ReportMode
 * complete mode, then hands the signal object to initSignal. Each signal field is written only
 * while it is still null, so later tryToFill calls with a CellInfoSource can supply missing values
 * but cannot replace ones already set. Before API Q, RSSI is estimated from RSRP rather than read.
 */
package com.talvevia.performanceclient.CellInfo.CellInfoModel;

import android.os.Build;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;

import com.client.core.telephony.CellInfoSource;
import com.client.core.util.ObjectUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.talvevia.performanceclient.enums.CellType;
import com.talvevia.performanceclient.enums.ReportMode;

import timber.log.Timber;

import java.util.List;

public class CellInfoModelLte extends BaseCellInfoModel {
    /**
     * Used only by calculateRssi; with 12 subcarriers per block the offset is 10*log10(72) ≈
     * 18.57, truncated to 18.
     */
    private static final int N = 6;

    /**
     * Raw cell identity; eNB and cid below are derived from it by initENBAndCID.
     */
    private Integer ci;
    private Integer eNB;
    private Integer cid;
    private Integer pci;
    private Integer tac;
    private Integer earfcn;
    private Integer bandwidth;
    private String mcc;
    private String mnc;
    private String alphaLong;
    private String alphaShort;
    private Integer rssi;
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssnr;
    private Integer cqi;
    private Integer timingAdvance;
    private Integer signalStrength;
    private Integer level;
    private Integer asuLevel;
    /**
     * This field and lteRsrpBoost are filled only by tryToFill's source fallback, never by the
     * constructor.
     */
    private List<Integer> lteRsrpThresholds;
    private Integer lteRsrpBoost;

    public CellInfoModelLte(CellInfoLte cell) {
        super(cell, CellType.LTE);

        ci = checkUnavailable(cell.getCellIdentity().getCi());
        // Must run after ci is assigned because it splits that value; a null ci leaves eNB and cid
        // null.
        initENBAndCID(ci);
        pci = checkUnavailable(cell.getCellIdentity().getPci());
        tac = checkUnavailable(cell.getCellIdentity().getTac());
        // Below API N earfcn stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            earfcn = checkUnavailable(cell.getCellIdentity().getEarfcn());
        // Below API P, mcc and mnc stay null, so getMcc and getMnc return null on those devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Bandwidth and the operator names are collected only in complete mode; otherwise they
            // stay null.
            if (ReportMode.isCompleteMode()) {
                bandwidth = checkUnavailable(cell.getCellIdentity().getBandwidth());
            }
            mcc = cell.getCellIdentity().getMccString();
            mnc = cell.getCellIdentity().getMncString();
            if (ReportMode.isCompleteMode()) {
                CharSequence asLong = cell.getCellIdentity().getOperatorAlphaLong();
                if (asLong != null) {
                    alphaLong = asLong.toString();
                }
                CharSequence asShort = cell.getCellIdentity().getOperatorAlphaShort();
                if (asShort != null) {
                    alphaShort = asShort.toString();
                }

            }
        }

        // Runs last; every signal field is still null here, so each guard in initSignal lets the
        // device value through.
        initSignal(cell.getCellSignalStrength());
    }

    /**
     * Returns null without RSRP; otherwise, for example, rsrp -100 gives -100 + 18 = -82.
     */
    private Integer calculateRssi() {
        if (rsrp == null) return null;
        return rsrp + ((int) (10 * Math.log10(12 * N)));
    }
    /**
     * Reads the private mSignalStrength field by round-tripping the object through Gson JSON. Any
     * exception goes to Timber.e and yields null. If the JSON lacks the field, the int keeps its
     * default 0 rather than null.
     */
    private Integer getSignalStrength(CellSignalStrengthLte strength) {
        try {
            Gson g = new Gson();
            String rawData = g.toJson(strength);
            CellSignalStrengthModel m = g.fromJson(rawData, CellSignalStrengthModel.class);
            return m.mSignalStrength;
        }
        catch (Exception e) { Timber.e(e); }
        return null;
    }
    // 12 is the number of LTE subcarriers in one resource block;
    // N is the number of resource blocks.


    private void initENBAndCID(Integer ci_int) {
        // Splits ci in hex: the last two digits become cid and the rest eNB. For ci 0x1A2B3C the
        // hex is "1a2b3c", giving cid 0x3c = 60 and eNB 0x1a2b = 6699.
        if (ci_int == null) return;
        try {
            String ci_hex = Integer.toHexString(ci_int);
            String ENB;
            String CID;
            // Values below 0x1000 (4096) have fewer than four hex digits and leave eNB and cid
            // null.
            if (ci_hex.length() < 4) return;
            CID = ci_hex.substring(ci_hex.length() - 2);
            ENB = ci_hex.substring(0, ci_hex.length() - 2);
            // Outside complete mode the split is computed but not stored.
            if (ReportMode.isCompleteMode()) {
                eNB = Integer.parseInt(ENB, 16);
                cid = Integer.parseInt(CID, 16);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }
    /**
     * Each field is assigned only while null, so repeated calls fill gaps without overwriting
     * earlier readings.
     */
    private void initSignal(CellSignalStrengthLte signal) {
        // RSRP, RSRQ, RSSNR and CQI are read only on API O and later; below that they stay null
        // unless tryToFill supplies them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (rsrp == null) rsrp = checkUnavailable(signal.getRsrp());
            if (rsrq == null) rsrq = checkUnavailable(signal.getRsrq());
            if (rssnr == null) rssnr = checkUnavailable(signal.getRssnr());
            if (cqi == null) cqi = checkUnavailable(signal.getCqi());
        }
        if (timingAdvance == null) timingAdvance = checkUnavailable(signal.getTimingAdvance());
        if (level == null) level = checkUnavailable(signal.getLevel());
        if (asuLevel == null) asuLevel = checkUnavailable(signal.getAsuLevel());
        if (this.signalStrength == null) signalStrength = checkUnavailable(getSignalStrength(signal));

        // From API Q the device RSSI is used; earlier releases derive it from rsrp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (rssi == null) rssi = checkUnavailable(signal.getRssi());
        } else {
            // Depends on rsrp having been assigned above; if rsrp is still null, rssi stays null
            // too.
            if (rssi == null) rssi = calculateRssi();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Anything that is not a CellInfoModelLte, including null, returns false before the base
        // comparison runs.
        CellInfoModelLte o = null;
        if (obj instanceof CellInfoModelLte) {
            o = (CellInfoModelLte) obj;
        }

        if (o == null)
            return false;

        return super.equals(obj)
                && ObjectUtils.areEqual(ci, o.ci)
                && ObjectUtils.areEqual(eNB, o.eNB)
                && ObjectUtils.areEqual(cid, o.cid)
                && ObjectUtils.areEqual(pci, o.pci)
                && ObjectUtils.areEqual(tac, o.tac)
                && ObjectUtils.areEqual(earfcn, o.earfcn)
                && ObjectUtils.areEqual(bandwidth, o.bandwidth)
                && ObjectUtils.areEqual(mcc, o.mcc)
                && ObjectUtils.areEqual(mnc, o.mnc)
                && ObjectUtils.areEqual(alphaLong, o.alphaLong)
                && ObjectUtils.areEqual(alphaShort, o.alphaShort)
                && ObjectUtils.areEqual(rssi, o.rssi)
                && ObjectUtils.areEqual(rsrp, o.rsrp)
                && ObjectUtils.areEqual(rsrq, o.rsrq)
                && ObjectUtils.areEqual(rssnr, o.rssnr)
                && ObjectUtils.areEqual(cqi, o.cqi)
                && ObjectUtils.areEqual(timingAdvance, o.timingAdvance)
                && ObjectUtils.areEqual(signalStrength, o.signalStrength)
                && ObjectUtils.areEqual(level, o.level)
                && ObjectUtils.areEqual(asuLevel, o.asuLevel)
                && ObjectUtils.areEqual(lteRsrpThresholds, o.lteRsrpThresholds)
                && ObjectUtils.areEqual(lteRsrpBoost, o.lteRsrpBoost);
    }


    @Override
    public String getMcc() {
        return mcc;
    }

    @Override
    public String getMnc() {
        return mnc;
    }

    @Override
    public String getOperatorAlphaLong() {
        return alphaLong;
    }

    @Override
    public String getOperatorAlphaShort() {
        return alphaShort;
    }

    @Override
    public String toString() {
        // Produces a multi-line dump with an identity section followed by a signal section.
        return super.toString()
                + "\n\nidentity____\n"
                + "\nci = " + ci
                + "\neNB = " + eNB
                + "\nCID = " + cid
                + "\npci = " + pci
                + "\ntac = " + tac
                + "\nearfcn = " + earfcn
                + "\nbandwidth = " + bandwidth
                + "\nmcc = " + mcc
                + "\nmnc = " + mnc
                + "\nalphaLong = " + alphaLong
                + "\nalphaShort = " + alphaShort
                + "\n\nsignal____\n"
                + "\nrssi = " + rssi
                + "\nrsrp = " + rsrp
                + "\nrsrq = " + rsrq
                + "\nrssnr = " + rssnr
                + "\ncqi = " + cqi
                + "\nta (timingAdvance) = " + timingAdvance
                + "\nlevel = " + level
                + "\nasuLevel = " + asuLevel
                + "\nss (signalStrength) = " + signalStrength;
    }


    @Override
    public void tryToFill(CellInfoSource source) {
        // The first LTE entry in the source's list is passed to initSignal and the method returns,
        // so the scalar getters below are used only when no such entry exists.
        List<CellSignalStrength> cellSignalStrengths = source.getCellSignalStrengths();
        if (cellSignalStrengths != null && !cellSignalStrengths.isEmpty()) {
            for (CellSignalStrength old : cellSignalStrengths) {
                if (old instanceof CellSignalStrengthLte) {
                    initSignal((CellSignalStrengthLte) old);
                    return;
                }
            }
        }
        // These fallback values fill only fields that are still null and are stored as returned,
        // without going through checkUnavailable.
        if (rssi == null) rssi = source.getRssi();
        if (rsrp == null) rsrp = source.getRsrp();
        if (rsrq == null) rsrq = source.getRsrq();
        if (rssnr == null) rssnr = source.getRssnr();
        if (cqi == null) cqi = source.getCqi();
        if (signalStrength == null) signalStrength = source.getSignalStrength();
        if (level == null) level = source.getLevel();
        if (lteRsrpThresholds == null) lteRsrpThresholds = source.getLteRsrpThresholds();
        if (lteRsrpBoost == null) lteRsrpBoost = source.getLteRsrpBoost();
    }
    /**
     * Gson maps only the mSignalStrength key into this type and ignores every other key in the
     * JSON.
     */
    private static class CellSignalStrengthModel {
        @SerializedName("mSignalStrength")
        private int mSignalStrength;
    }
}
