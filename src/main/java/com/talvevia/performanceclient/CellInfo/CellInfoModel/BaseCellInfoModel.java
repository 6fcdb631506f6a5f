/*
 * Holds the fields shared by each per-technology cell model: the technology type, the registered
 * flag, a wall-clock timestamp and, from API 28, the connection status. Subclasses pass the
 * platform CellInfo to the constructor, may use checkUnavailable to turn the platform's
 * unavailable sentinels into null, and supply the operator getters and tryToFill.
 */
package com.talvevia.performanceclient.CellInfo.CellInfoModel;

import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellInfo;

import com.client.core.telephony.CellInfoSource;
import com.client.core.util.ObjectUtils;

import com.talvevia.performanceclient.enums.CellConnectionStatus;
import com.talvevia.performanceclient.enums.CellType;

public abstract class BaseCellInfoModel {

    private CellType cellType;
    private Boolean registered;
    private Long timeStamp;
    private CellConnectionStatus cellConnectionStatus;

    /**
     * With a null cellInfo only cellType is set; registered, timeStamp and cellConnectionStatus
     * all stay null.
     */
    public BaseCellInfoModel(CellInfo cellInfo, CellType cellType) {
        this.cellType = cellType;
        if (cellInfo != null) {
            this.registered = cellInfo.isRegistered();
            this.timeStamp = getTimeStamp(cellInfo);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                this.cellConnectionStatus = CellConnectionStatus.getInstance(cellInfo.getCellConnectionStatus());
            }
        }
    }

    // Converts the elapsed-realtime nanos timestamp into wall-clock millis.
    private static long getTimeStamp(CellInfo cellInfo) {
        long timeStampInNanos = cellInfo.getTimeStamp();
        // Example: elapsedRealtimeNanos 5,000,000,000 and a cell stamp of 3,000,000,000 give 2000
        // ms, so the result is the current wall time minus 2000.
        long elapsedTime = (SystemClock.elapsedRealtimeNanos() - timeStampInNanos) / 1000000;
        return System.currentTimeMillis() - elapsedTime;
    }

    /**
     * The comparison unboxes data, so the sentinel becomes null and any other number is returned
     * unchanged.
     */
    Integer checkUnavailable(Integer data) {
        return data == CellInfo.UNAVAILABLE ? null : data;
    }

    Long checkUnavailable(Long data){
        return data == CellInfo.UNAVAILABLE_LONG ? null : data;
    }

    /**
     * Only cellType and registered are compared here; subclasses call this and then add their own
     * fields.
     */
    @Override
    public boolean equals(Object obj) {
        BaseCellInfoModel info = obj instanceof BaseCellInfoModel ? (BaseCellInfoModel) obj : null;
        if (info == null)
            return false;

        return ObjectUtils.areEqual(this.cellType, info.cellType)
                && ObjectUtils.areEqual(this.registered, info.registered);
    }

    public CellType getCellType() {
        return cellType;
    }

    public Boolean getRegistered() {
        return registered;
    }

    public abstract String getMcc();
    public abstract String getMnc();
    public abstract String getOperatorAlphaLong();
    public abstract String getOperatorAlphaShort();

    public abstract void tryToFill(CellInfoSource signalStrength);

    @Override
    public String toString() {
        // timeStamp is printed as raw epoch milliseconds.
        return "\ncellType = " + cellType
                + "\nregistered = " + registered
                + "\ntimeStamp = " + timeStamp
                + "\ncellConnectionStatus = " + cellConnectionStatus;
    }
}
