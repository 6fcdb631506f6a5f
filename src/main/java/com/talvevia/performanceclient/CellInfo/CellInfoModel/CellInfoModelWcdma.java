/*
 * Builds a snapshot of one WCDMA cell from the Android framework's CellInfoWcdma. The constructor
 * copies identity values through checkUnavailable, splits the cell id into RNC and cid, and reads
 * signal values both from public getters and, through a Gson round trip, from private fields.
 * tryToFill later fills whatever is still null from a CellInfoSource: either from the first WCDMA
 * signal strength it lists, or from its own level, signal strength and RSCP values. Every fill
 * step keeps a value already set, so calling tryToFill after the constructor only adds data.
 * equals compares every field plus the base class state.
 */
package com.talvevia.performanceclient.CellInfo.CellInfoModel;

import android.os.Build;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthWcdma;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.client.core.telephony.CellInfoSource;
import com.kpi.core.util.EqualsUtils;

import com.talvevia.performanceclient.enums.CellType;

import timber.log.Timber;

import java.util.List;

@SuppressWarnings("unused")
public class CellInfoModelWcdma extends BaseCellInfoModel {

	/**
	 * Identity values; a null here means not known, either because checkUnavailable returned null
	 * or because the API level is too low to read it.
	 */
	private Integer lac;
	/**
	 * rootCid keeps the full cell id as read, while RNC and cid hold its two split parts.
	 */
	private Integer rootCid;
	private Integer RNC;
	private Integer cid;
	private Integer psc;
	private Integer uarfcn;

	private String mcc;
	private String mnc;
	private String alphaLong;
	private String alphaShort;

	/**
	 * Signal values; null means not yet known, which lets initSignal and tryToFill fill them
	 * without overwriting earlier readings.
	 */
	private Integer dbm;
	private Integer signalStrength;
	private Integer bitErrorRate;
	private Integer level;
	private Integer asuLevel;
	/**
	 * rscpAsu, rscp and rscpThresholds are set only by the per-field fallback at the end of
	 * tryToFill.
	 */
	private Integer rscpAsu;
	private Integer rscp;
	private List<Integer> rscpThresholds;

	public CellInfoModelWcdma(CellInfoWcdma cellInfoWcdma) {
		super(cellInfoWcdma, CellType.WCDMA);
		CellIdentityWcdma identity = cellInfoWcdma.getCellIdentity();
		this.lac = checkUnavailable(identity.getLac());
		this.rootCid = checkUnavailable(identity.getCid());
		// Runs after rootCid is assigned and takes it as its argument; a null id leaves both RNC
		// and cid null.
		initRncAndCid(rootCid);
		this.psc = checkUnavailable(identity.getPsc());
		// getUarfcn exists from API 24 (N), so older devices leave uarfcn null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			this.uarfcn = checkUnavailable(identity.getUarfcn());
		}
		// The string MCC/MNC and operator name getters need API 28 (P); null CharSequences leave
		// the matching names null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			this.mcc = identity.getMccString();
			this.mnc = identity.getMncString();
			CharSequence operatorAlphaLong = identity.getOperatorAlphaLong();
			if (operatorAlphaLong != null) {
				this.alphaLong = operatorAlphaLong.toString();
			}
			CharSequence operatorAlphaShort = identity.getOperatorAlphaShort();
			if (operatorAlphaShort != null) {
				this.alphaShort = operatorAlphaShort.toString();
			}
		}

		CellSignalStrengthWcdma signalStrength = cellInfoWcdma.getCellSignalStrength();
		// In the constructor every signal field is still null, so initSignal copies all of them.
		initSignal(signalStrength);
	}

	// Splits the 28-bit cell id: the upper 12 bits are the RNC, the lower 16 bits are the cid.
	private void initRncAndCid(Integer rootCid) {
		if (rootCid == null) {
			return;
		}
		try {
			// Example: rootCid 0x1A2B3 gives RNC = 1 and cid = 0xa2b3 = 41651.
			this.RNC = rootCid >> 16;
			this.cid = rootCid & 0xFFFF;
		} catch (Exception e) {
			Timber.e(e);
		}
	}

	private void initSignal(CellSignalStrengthWcdma signalStrength) {
		// The null checks let this method run again from tryToFill without replacing values read
		// earlier.
		if (this.dbm == null) {
			this.dbm = checkUnavailable(signalStrength.getDbm());
		}
		if (this.level == null) {
			this.level = checkUnavailable(signalStrength.getLevel());
		}
		if (this.asuLevel == null) {
			this.asuLevel = checkUnavailable(signalStrength.getAsuLevel());
		}
		// initWithJson supplies signalStrength and bitErrorRate, which this method does not read
		// through getters.
		initWithJson(signalStrength);
	}

	/**
	 * Reads the private mSignalStrength and mBitErrorRate by turning the framework object into
	 * JSON and mapping it back. If a key is absent, Gson leaves the field null, so tryToFill can
	 * still supply it.
	 */
	private void initWithJson(CellSignalStrengthWcdma signalStrength) {
		try {
			// Any Gson failure is logged and leaves both fields as they were.
			String s = new Gson().toJson(signalStrength);
			CellSignalModel cellSignalModel = new Gson().fromJson(s, CellSignalModel.class);
			if (cellSignalModel != null) {
				this.signalStrength = this.signalStrength == null ? cellSignalModel.mSignalStrength : this.signalStrength;
				this.bitErrorRate = this.bitErrorRate == null ? cellSignalModel.mBitErrorRate : this.bitErrorRate;
			}
		} catch (Exception e) {
			Timber.e(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		// Null and objects of other types both fail the instanceof test, so equals returns false
		// for them.
		CellInfoModelWcdma that = o instanceof CellInfoModelWcdma ? (CellInfoModelWcdma) o : null;
		if (that == null) {
			return false;
		}
		// super.equals is checked first, so the fields here are compared only when the base class
		// state matches.
		return super.equals(o)
				&& EqualsUtils.areEqual(lac, that.lac)
				&& EqualsUtils.areEqual(rootCid, that.rootCid)
				&& EqualsUtils.areEqual(RNC, that.RNC)
				&& EqualsUtils.areEqual(cid, that.cid)
				&& EqualsUtils.areEqual(psc, that.psc)
				&& EqualsUtils.areEqual(uarfcn, that.uarfcn)
				&& EqualsUtils.areEqual(mcc, that.mcc)
				&& EqualsUtils.areEqual(mnc, that.mnc)
				&& EqualsUtils.areEqual(alphaLong, that.alphaLong)
				&& EqualsUtils.areEqual(alphaShort, that.alphaShort)
				&& EqualsUtils.areEqual(dbm, that.dbm)
				&& EqualsUtils.areEqual(signalStrength, that.signalStrength)
				&& EqualsUtils.areEqual(bitErrorRate, that.bitErrorRate)
				&& EqualsUtils.areEqual(level, that.level)
				&& EqualsUtils.areEqual(asuLevel, that.asuLevel)
				&& EqualsUtils.areEqual(rscpAsu, that.rscpAsu)
				&& EqualsUtils.areEqual(rscp, that.rscp)
				&& EqualsUtils.areEqual(rscpThresholds, that.rscpThresholds);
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
		return super.toString() +
				"\n\nidentity____\n" +
				"\nlac = " + lac +
				"\nrootCid = " + rootCid +
				"\nRNC = " + RNC +
				"\ncid = " + cid +
				"\npsc = " + psc +
				"\nuarfcn = " + uarfcn +
				"\nmcc = " + mcc +
				"\nmnc = " + mnc +
				"\nalphaLong = " + alphaLong +
				"\nalphaShort = " + alphaShort +

				"\n\nsignal____\n" +
				"\nDbm = " + dbm +
				"\nsignalStrength = " + signalStrength +
				"\nbitErrorRate = " + bitErrorRate +
				"\nlevel = " + level +
				"\nasuLevel = " + asuLevel;
	}

	@Override
	public void tryToFill(CellInfoSource cellSignalInfo) {
		// The first CellSignalStrengthWcdma in the list is used and ends the method, so the
		// per-field fallback below runs only when the list is null, empty or has no WCDMA entry.
		List<CellSignalStrength> cellSignalStrengths = cellSignalInfo.getCellSignalStrengths();
		if (cellSignalStrengths != null && !cellSignalStrengths.isEmpty()) {
			for (CellSignalStrength cellSignalStrength : cellSignalStrengths) {
				if (cellSignalStrength instanceof CellSignalStrengthWcdma) {
					initSignal((CellSignalStrengthWcdma) cellSignalStrength);
					return;
				}
			}
		}

		// Each line keeps a value already set and takes the source value otherwise; for example, a
		// level of 3 from the constructor stays 3 even if the source reports 2.
		this.level = this.level == null ? cellSignalInfo.getLevel() : this.level;
		this.signalStrength = this.signalStrength == null ? cellSignalInfo.getSignalStrength() : this.signalStrength;
		this.rscpAsu = this.rscpAsu == null ? cellSignalInfo.getRscpAsu() : this.rscpAsu;
		this.rscp = this.rscp == null ? cellSignalInfo.getRscp() : this.rscp;
		this.rscpThresholds = this.rscpThresholds == null ? cellSignalInfo.getRscpThresholds() : this.rscpThresholds;
	}

	// Fields read back from the JSON form of CellSignalStrengthWcdma.
	private static class CellSignalModel {
		/**
		 * The serialized names must match the framework's private field names, or both values read
		 * as null.
		 */
		@SerializedName("mSignalStrength")
		private Integer mSignalStrength;
		@SerializedName("mBitErrorRate")
		private Integer mBitErrorRate;
	}
}
