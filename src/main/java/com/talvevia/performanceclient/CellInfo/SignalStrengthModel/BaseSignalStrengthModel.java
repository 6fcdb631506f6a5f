/*
 * Wraps a platform signal strength in a model: getInstance returns an LTE model for
 * CellSignalStrengthLte and null for any other type or for null input.
 */
package com.talvevia.performanceclient.CellInfo.SignalStrengthModel;

import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;

public abstract class BaseSignalStrengthModel {

	public static BaseSignalStrengthModel getInstance(CellSignalStrength cellSignalStrength) {
		if (cellSignalStrength instanceof CellSignalStrengthLte) {
			return getLteInstance((CellSignalStrengthLte) cellSignalStrength);
		}
		return null;
	}

	private static SignalStrengthModelLte getLteInstance(CellSignalStrengthLte cellSignalStrengthLte) {
		return new SignalStrengthModelLte(cellSignalStrengthLte);

	}

	/**
	 * Maps null and Integer.MAX_VALUE, the platform's unavailable marker, to null.
	 */
	Integer checkUnavailable(Integer value) {
		return value == null || value == Integer.MAX_VALUE ? null : value;
	}
}
