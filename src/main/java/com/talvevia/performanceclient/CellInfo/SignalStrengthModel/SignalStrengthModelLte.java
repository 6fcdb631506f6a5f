/*
 * Captures LTE signal values from a CellSignalStrengthLte once, in the constructor, passing each
 * through checkUnavailable so that unavailable readings become null. Values newer than the running
 * API level stay null, and RSSI is either read directly on API 29 and above or estimated from
 * RSRP. The raw signal strength is read through a Gson round trip of the platform object, and
 * toString prints all the values.
 */
package com.talvevia.performanceclient.CellInfo.SignalStrengthModel;

import android.os.Build;
import android.telephony.CellSignalStrengthLte;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

@SuppressWarnings("FieldCanBeLocal")
public class SignalStrengthModelLte extends BaseSignalStrengthModel {
	private static final int N = 6;

	/**
	 * Reference Signal Received Power (dBm).
	 */
	private Integer rsrp;
	/**
	 * Reference Signal Received Quality (dB).
	 */
	private Integer rsrq;
	/**
	 * Reference Signal Signal to Noise Ratio.
	 */
	private Integer rssnr;
	/**
	 * Channel Quality Indication.
	 */
	private Integer cqi;
	private Integer timingAdvance;
	// Strength level
	private Integer level;
	private Integer asuLevel;
	private Integer signalStrength;
	private Integer rssi;

	SignalStrengthModelLte(CellSignalStrengthLte cellSignalStrengthLte) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			this.rsrp = checkUnavailable(cellSignalStrengthLte.getRsrp());
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			this.rsrq = checkUnavailable(cellSignalStrengthLte.getRsrq());
			this.rssnr = checkUnavailable(cellSignalStrengthLte.getRssnr());
			this.cqi = checkUnavailable(cellSignalStrengthLte.getCqi());
		}
		this.timingAdvance = checkUnavailable(cellSignalStrengthLte.getTimingAdvance());
		this.level = checkUnavailable(cellSignalStrengthLte.getLevel());
		this.asuLevel = checkUnavailable(cellSignalStrengthLte.getAsuLevel());
		this.signalStrength = checkUnavailable(getSignalStrength(cellSignalStrengthLte));
		// calculateRssi reads rsrp, so it must run after rsrp is set; below API 26 rsrp is null
		// and so is the estimate.
		this.rssi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? checkUnavailable(cellSignalStrengthLte.getRssi()) : calculateRssi();
	}

	// Approximates RSSI from RSRP spread over 72 subcarriers.
	private Integer calculateRssi() {
		// 10 times log10(72) is about 18.57 and truncates to 18, so an RSRP of -100 gives -82.
		return rsrp == null ? null : rsrp + (int) (Math.log10(72.0) * 10.0);
	}

	private Integer getSignalStrength(CellSignalStrengthLte cellSignalStrengthLte) {
		try {
			String s = new Gson().toJson(cellSignalStrengthLte);
			CellSignalStrengthModel cellSignalStrengthModel = new Gson().fromJson(s, CellSignalStrengthModel.class);
			// Any failure in the round trip is logged and yields null, which checkUnavailable
			// passes through.
			return cellSignalStrengthModel.mSignalStrength;
		} catch (Exception e) {
			Timber.e(e);
		}
		return null;
	}

	@Override
	public String toString() {
		return
				"\n\nsignal____\n" +
						"\nrssi = " + rssi +
						"\nrsrp = " + rsrp +
						"\nrsrq = " + rsrq +
						"\nrssnr = " + rssnr +
						"\ncqi = " + cqi +
						"\nta (timingAdvance) = " + timingAdvance +
						"\nlevel = " + level +
						"\nasuLevel = " + asuLevel +
						"\nss (signalStrength) = " + signalStrength;
	}

	// Field read back from the JSON form of CellSignalStrengthLte.
	private static class CellSignalStrengthModel {
		/**
		 * The name matches the platform object's private field as Gson writes it.
		 */
		@SerializedName("mSignalStrength")
		private int mSignalStrength;
	}
}
