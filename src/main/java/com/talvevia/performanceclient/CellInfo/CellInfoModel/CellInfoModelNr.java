/*
 * Captures one 5G NR cell observation as nullable identity and signal fields. The constructor
 * checks the runtime type of the identity and signal objects and reads each one only when it is
 * the NR subtype; if a check fails, that whole group of fields stays null. tryToFill then fills
 * remaining signal gaps from a CellInfoSource. It prefers a CellSignalStrengthNr from the source's
 * list and otherwise takes only level. equals compares the base class first and then every field.
 */
package com.talvevia.performanceclient.CellInfo.CellInfoModel;

import android.telephony.CellIdentity;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfoNr;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthNr;

import com.client.core.telephony.CellInfoSource;
import com.client.core.util.ObjectUtils;

import com.talvevia.performanceclient.enums.CellType;

import java.util.List;

public class CellInfoModelNr extends BaseCellInfoModel {
    private Integer pci;
    private Integer tac;
    private Integer nrArfcn;
    private String mcc;
    private String mnc;
    /**
     * Long rather than Integer, since the value comes from getNci.
     */
    private Long nci;
    private String alphaLong;
    private String alphaShort;
    private Integer csiRsrp;
    private Integer csiRsrq;
    private Integer csiSinr;
    private Integer ssRsrp;
    private Integer ssRsrq;
    private Integer ssSinr;
    private Integer level;
    private Integer asuLevel;

    public CellInfoModelNr(CellInfoNr cell) {
        super(cell, CellType.NR);

        CellIdentity identity = cell.getCellIdentity();
        // getCellIdentity is typed as the general CellIdentity, so the cast is guarded; any other
        // subtype leaves every identity field null.
        if (identity instanceof CellIdentityNr) {
            initIdentityParameters((CellIdentityNr) identity);
        }

        // Same guard for signal: a non-NR strength object leaves all signal fields null until
        // tryToFill.
        CellSignalStrength strength = cell.getCellSignalStrength();
        if (strength instanceof CellSignalStrengthNr) {
            initSignal((CellSignalStrengthNr) strength);
        }
    }

    private void initIdentityParameters(CellIdentityNr identity) {
        pci = checkUnavailable(identity.getPci());
        tac = checkUnavailable(identity.getTac());
        nrArfcn = checkUnavailable(identity.getNrarfcn());
        mcc = identity.getMccString();
        mnc = identity.getMncString();
        nci = checkUnavailable(identity.getNci());

        // A null operator name is skipped and the field stays null.
        CharSequence asLong = identity.getOperatorAlphaLong();
        if (asLong != null) {
            alphaLong = asLong.toString();
        }
        CharSequence asShort = identity.getOperatorAlphaShort();
        if (asShort != null) {
            alphaShort = asShort.toString();
        }
    }

    /**
     * Each field is set only while it is null, so repeated calls fill gaps without overwriting.
     * level is stored as returned, without checkUnavailable.
     */
    private void initSignal(CellSignalStrengthNr signalStrengthNr) {
        if (csiRsrp == null) csiRsrp = checkUnavailable(signalStrengthNr.getCsiRsrp());
        if (csiRsrq == null) csiRsrq = checkUnavailable(signalStrengthNr.getCsiRsrq());
        if (csiSinr == null) csiSinr = checkUnavailable(signalStrengthNr.getCsiSinr());
        if (ssRsrp == null) ssRsrp = checkUnavailable(signalStrengthNr.getSsRsrp());
        if (ssRsrq == null) ssRsrq = checkUnavailable(signalStrengthNr.getSsRsrq());
        if (ssSinr == null) ssSinr = checkUnavailable(signalStrengthNr.getSsSinr());
        if (level == null) level = signalStrengthNr.getLevel();
        if (asuLevel == null) asuLevel = checkUnavailable(signalStrengthNr.getAsuLevel());
    }

    @Override
    public boolean equals(Object obj) {
        // null or any other type is unequal.
        CellInfoModelNr o = null;
        if (obj instanceof CellInfoModelNr) {
            o = (CellInfoModelNr) obj;
        }
        if (o == null)
            return false;
        return super.equals(obj)
        && ObjectUtils.areEqual(pci, o.pci)
        && ObjectUtils.areEqual(tac, o.tac)
        && ObjectUtils.areEqual(nrArfcn, o.nrArfcn)
        && ObjectUtils.areEqual(mcc, o.mcc)
        && ObjectUtils.areEqual(mnc, o.mnc)
        && ObjectUtils.areEqual(nci, o.nci)
        && ObjectUtils.areEqual(alphaLong, o.alphaLong)
        && ObjectUtils.areEqual(alphaShort, o.alphaShort)
        && ObjectUtils.areEqual(csiRsrp, o.csiRsrp)
        && ObjectUtils.areEqual(csiRsrq, o.csiRsrq)
        && ObjectUtils.areEqual(csiSinr, o.csiSinr)
        && ObjectUtils.areEqual(ssRsrp, o.ssRsrp)
        && ObjectUtils.areEqual(ssRsrq, o.ssRsrq)
        && ObjectUtils.areEqual(ssSinr, o.ssSinr)
        && ObjectUtils.areEqual(level, o.level)
        && ObjectUtils.areEqual(asuLevel, o.asuLevel);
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
        return super.toString()
                + "\n\n\nidentity____\n"
                + "\npci = " + pci
                + "\ntac = " + tac
                + "\nnrArfcn = " + nrArfcn
                + "\nmcc = " + mcc
                + "\nmnc = " + mnc
                + "\nnci = " + nci
                + "\nalphaLong = " + alphaLong
                + "\nalphaShort = " + alphaShort
                + "\n\nsignal____\n"
                + "\ncsiRsrp = " + csiRsrp
                + "\ncsiRsrq = " + csiRsrq
                + "\ncsiSinr = " + csiSinr
                + "\nssRsrp = " + ssRsrp
                + "\nssRsrq = " + ssRsrq
                + "\nssSinr = " + ssSinr
                + "\nlevel = " + level
                + "\nasuLevel = " + asuLevel;
    }

    @Override
    public void tryToFill(CellInfoSource source) {
        // The first CellSignalStrengthNr found goes to initSignal and ends the method;
        // source.getLevel is consulted only when the list has none.
        List<CellSignalStrength> cellSignalStrengths = source.getCellSignalStrengths();
        if (cellSignalStrengths != null && !cellSignalStrengths.isEmpty()) {
            for (CellSignalStrength obj : cellSignalStrengths) {
                if (obj instanceof CellSignalStrengthNr) {
                    initSignal((CellSignalStrengthNr) obj);
                    return;
                }
            }
        }
        // Only level has a source fallback, so the CSI and SS fields stay null if no NR signal
        // object was found.
        if (level == null) level = source.getLevel();
    }
}
