/*
 * Captures one TD-SCDMA cell observation. The constructor reads every identity and signal field at
 * once from the platform CellInfoTdscdma. tryToFill can later fill level and rscp from a
 * CellInfoSource if they are still null.
 */
package com.talvevia.performanceclient.CellInfo.CellInfoModel;

import android.telephony.CellInfoTdscdma;

import com.client.core.telephony.CellInfoSource;

import com.talvevia.performanceclient.enums.CellType;

public class CellInfoModelTdscdma extends BaseCellInfoModel {
    private Integer lac;
    private Integer cid;
    private Integer cpid;
    private Integer carfcn;
    private String mcc;
    private String mnc;
    private String alphaLong;
    private String alphaShort;
    private Integer dbm;
    private Integer rscp;
    private Integer level;
    private Integer asuLevel;

    public CellInfoModelTdscdma(CellInfoTdscdma cell) {
        super(cell, CellType.TDSCDMA);
        lac = checkUnavailable(cell.getCellIdentity().getLac());
        cid = checkUnavailable(cell.getCellIdentity().getCid());
        cpid = checkUnavailable(cell.getCellIdentity().getCpid());
        // The platform names this channel number UARFCN; it is stored here as carfcn.
        carfcn = checkUnavailable(cell.getCellIdentity().getUarfcn());
        mcc = cell.getCellIdentity().getMccString();
        mnc = cell.getCellIdentity().getMncString();

        // A null operator name is skipped, leaving the field null.
        CharSequence asLong = cell.getCellIdentity().getOperatorAlphaLong();
        if (asLong != null) {
            alphaLong = asLong.toString();
        }
        CharSequence asShort = cell.getCellIdentity().getOperatorAlphaShort();
        if (asShort != null) {
            alphaShort = asShort.toString();
        }
        dbm = checkUnavailable(cell.getCellSignalStrength().getDbm());
        rscp = checkUnavailable(cell.getCellSignalStrength().getRscp());
        // level is stored as returned, without checkUnavailable, unlike the other signal values.
        level = cell.getCellSignalStrength().getLevel();
        asuLevel = checkUnavailable(cell.getCellSignalStrength().getAsuLevel());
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
        // Unlike the other cell models, each value sits on its own line with a leading space.
        return super.toString()
                + "\n\nidentity____\n\n"
                + " mcc = " + mcc + "\n"
                + " mnc = " + mnc + "\n"
                + " alphaLong = " + alphaLong + "\n"
                + " alphaShort = " + alphaShort + "\n"
                + " lac = " + lac + "\n"
                + " cid = " + cid + "\n"
                + " cpid = " + cpid + "\n"
                + " carfcn = " + carfcn + "\n"
                + "\nsignal____\n\n"
                + " dbm = " + dbm + "\n"
                + " rscp = " + rscp + "\n"
                + " level = " + level + "\n"
                + " asuLevel = " + asuLevel
                ;
    }

    @Override
    public void tryToFill(CellInfoSource source) {
        // Only level and rscp have fallbacks, and only null fields are replaced; source values are
        // not passed through checkUnavailable.
        if (level == null) level = source.getLevel();
        if (rscp == null) rscp = source.getRscp();
    }
}
