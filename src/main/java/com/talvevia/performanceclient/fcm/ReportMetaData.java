/*
 * Turns a string map of message data into report settings, with DefaultConfig values as the base,
 * and carries those settings between Android components as a Parcelable. The map constructor reads
 * each key on its own: flags become true only for the exact text "true", the two numbers are
 * capped and defaulted, and the enum codes are looked up through getInstance. Most getters return
 * the configured default whenever a field is null, as can happen after reading a null back from a
 * Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.talvevia.performanceclient.fcm;

import android.os.Parcel;
import android.os.Parcelable;

import perf.client.core.config.DefaultConfig;
import perf.client.core.model.NotificationMode;
import perf.client.core.model.ReportDataState;

import java.util.Arrays;
import java.util.Map;

import timber.log.Timber;

public class ReportMetaData implements Parcelable {

    /**
     * Static so the constructor can use it as the fallback when a parsed duration is zero or
     * negative.
     */
    private static final long defaultDuration = DefaultConfig.EVENT_DURATION.toLong();

    /**
     * These instance defaults are read when each object is created, and the getters return them in
     * place of a null field.
     */
    private final Boolean defaultGps = DefaultConfig.GPS.toBoolean();

    private final Boolean defaultRf = DefaultConfig.RF.toBoolean();

    private final Boolean defaultSpeedTest = DefaultConfig.SPEED_TEST.toBoolean();

    private final Boolean defaultEvent = DefaultConfig.EVENT.toBoolean();

    private final Boolean defaultFastLinkInfo = DefaultConfig.FASTLINK_INFO.toBoolean();

    private final Boolean defaultFacebook = DefaultConfig.FACEBOOK.toBoolean();

    private final Boolean defaultDeviceInfo = DefaultConfig.DEVICE_INFO.toBoolean();

    private final String defaultLinkSpeedTest = DefaultConfig.LINK_SPEED_TEST.toString();

    private static final long defaultTimeOut = DefaultConfig.NOTIFICATION_TIME_OUT.toLong();

    private static final NotificationMode defaultNotificationMode = NotificationMode.getInstance(DefaultConfig.NOTIFICATION_MODE.toInteger());

    private Boolean gps = defaultGps;

    private Boolean rf = defaultRf;

    private Boolean speedTest = defaultSpeedTest;

    private Boolean event = defaultEvent;

    private Boolean fastLinkInfo = defaultFastLinkInfo;

    private Long duration = defaultDuration;

    private Boolean facebook = defaultFacebook;

    private Boolean deviceInfo = defaultDeviceInfo;

    private String linkSpeedTest = defaultLinkSpeedTest;

    private Long timeOut = defaultTimeOut;

    private NotificationMode notificationMode = defaultNotificationMode;

    /**
     * Unlike the other fields, getReportDataState has no null fallback, so this default does not
     * come back once a Parcel has restored a null.
     */
    private ReportDataState reportDataState = ReportDataState.OVERVIEW;


    /**
     * A flag whose key is missing or whose value is not "true" becomes false, not its configured
     * default, so a partial map switches off every flag it leaves out.
     */
    ReportMetaData(Map<String, String> data) {

        // Logs every value and then every key under the "devTest" tag.
        Timber.tag("devTest").d("data" + Arrays.toString(data.values().toArray()));
        Timber.tag("devTest").d("data" + Arrays.toString(data.keySet().toArray()));

        String gpsString = data.get("GPS");
        // The comparison is case-sensitive, so "TRUE" or "True" gives false.
        gps = gpsString != null && gpsString.equals("true");

        String rfString = data.get("RF");
        rf = rfString != null && rfString.equals("true");

        String speedTestString = data.get("speedTest");
        speedTest = speedTestString != null && speedTestString.equals("true");

        String eventString = data.get("event");
        event = eventString != null && eventString.equals("true");

        String fastLinkInfoString = data.get("fastLinkInfo");
        fastLinkInfo = fastLinkInfoString != null && fastLinkInfoString.equals("true");

        // If the key is missing, or the value does not parse and the empty catch swallows the
        // error, duration keeps its default.
        String durationString = data.get("duration");
        if (durationString != null) {
            try {
                long temp = Long.parseLong(durationString);
                // Cap the value; non-positive values fall back to the default
                if (temp > 5 * 60 * 60) {
                    // The cap is 5 * 60 * 60 = 18000, so "20000" is stored as 18000, while "0" or
                    // "-5" becomes defaultDuration.
                    temp = 5 * 60 * 60;
                } else if (temp <= 0) {
                    temp = defaultDuration;
                }
                duration = temp;
            } catch (Exception e) {
            }

        }

        String facebookString = data.get("facebook");
        facebook = facebookString != null && facebookString.equals("true");

        String deviceInfoString = data.get("deviceInfo");
        deviceInfo = deviceInfoString != null && deviceInfoString.equals("true");

        // Any value that is present replaces the default as it is, with no checking.
        String linkSpeedTestString = data.get("linkSpeedTest");
        if (linkSpeedTestString != null) {
            linkSpeedTest = linkSpeedTestString;
        }

        String timeOutString = data.get("timeOut");
        if (timeOutString != null) {
            try {
                long temp = Long.parseLong(timeOutString);
                // Cap the value; non-positive values fall back to the default
                if (temp > 6 * 60 * 60) {
                    // The cap is 21600, which is six hours, because getTimeOutMillis treats
                    // timeOut as seconds.
                    temp = 6 * 60 * 60;
                } else if (temp <= 0) {
                    temp = defaultTimeOut;
                }
                timeOut = temp;
            } catch (Exception e) {
            }

        }

        // A non-numeric value, or any exception thrown by getInstance, leaves notificationMode at
        // its default.
        String notificationModeString = data.get("notificationMode");
        if (notificationModeString != null) {
            try {
                int temp = Integer.parseInt(notificationModeString);
                notificationMode = NotificationMode.getInstance(temp);
            } catch (Exception e) {
            }
        }

        // Parsed the same way as notificationMode, and a failure keeps OVERVIEW.
        String reportDataStateString = data.get("reportDataState");
        if (reportDataStateString != null) {
            try {
                int temp = Integer.parseInt(reportDataStateString);
                reportDataState = ReportDataState.getInstance(temp);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the private no-argument constructor, so every flag keeps its configured default instead
     * of becoming false as it does in the map constructor.
     */
    public static ReportMetaData createDefault() {
        return new ReportMetaData();
    }

    public Boolean getDeviceInfo() {
        return deviceInfo == null ? defaultDeviceInfo : deviceInfo;
    }


    public Long getDuration() {
        return duration == null ? defaultDuration : duration;
    }


    public Boolean getEvent() {
        return event == null ? defaultEvent : event;
    }


    public Boolean getFacebook() {
        return facebook == null ? defaultFacebook : facebook;
    }


    public Boolean getFastLinkInfo() {
        return fastLinkInfo == null ? defaultFastLinkInfo : fastLinkInfo;
    }


    public Boolean getGps() {
        return gps == null ? defaultGps : gps;
    }


    public String getLinkSpeedTest() {
        return linkSpeedTest == null ? defaultLinkSpeedTest : linkSpeedTest;
    }


    public NotificationMode getNotificationMode() {
        return notificationMode == null ? defaultNotificationMode : notificationMode;
    }


    public Boolean getRf() {
        return rf == null ? defaultRf : rf;
    }

    /**
     * Returns the raw field, which can be null after unparceling.
     */
    public ReportDataState getReportDataState() {
        return reportDataState;
    }


    public Boolean getSpeedTest() {
        return speedTest == null ? defaultSpeedTest : speedTest;
    }

    /**
     * Converts seconds to milliseconds, so a timeOut of 30 gives 30000.
     */
    public Long getTimeOutMillis() {
        return getTimeOut() * 1000L;
    }

    public Long getTimeOut() {
        return timeOut == null ? defaultTimeOut : timeOut;
    }

    @Override
    public String toString() {
        // Prints the raw fields, not the getter values, so nulls appear as "null", and
        // reportDataState is left out.
        return "ReportMetaData{" +
                "\nGPS=" + gps +
                ",\n RF=" + rf +
                ",\n speedTest=" + speedTest +
                ",\n event=" + event +
                ",\n fastLinkInfo=" + fastLinkInfo +
                ",\n duration=" + duration +
                ",\n facebook=" + facebook +
                ",\n deviceInfo=" + deviceInfo +
                ",\n linkSpeedTest='" + linkSpeedTest + '\'' +
                ",\n timeOut=" + timeOut +
                ",\n notificationMode=" + notificationMode +
                "\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with each value, so null Boolean and Long fields come back
        // as null, and the order here must match the Parcel constructor.
        dest.writeValue(this.gps);
        dest.writeValue(this.rf);
        dest.writeValue(this.speedTest);
        dest.writeValue(this.event);
        dest.writeValue(this.fastLinkInfo);
        dest.writeValue(this.duration);
        dest.writeValue(this.facebook);
        dest.writeValue(this.deviceInfo);
        dest.writeString(this.linkSpeedTest);
        dest.writeValue(this.timeOut);
        // Enums are written as ordinals, with -1 standing for null, so reordering the constants in
        // NotificationMode or ReportDataState changes what stored parcels mean.
        dest.writeInt(this.notificationMode == null ? -1 : this.notificationMode.ordinal());
        dest.writeInt(this.reportDataState != null ? this.reportDataState.ordinal() : -1);
    }

    /**
     * Keeps every field at its initializer value, and is used only by createDefault.
     */
    private ReportMetaData() {
    }

    /**
     * Reads the values back in the order writeToParcel wrote them, and an ordinal of -1 becomes
     * null.
     */
    protected ReportMetaData(Parcel in) {
        this.gps = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.rf = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.speedTest = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.event = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.fastLinkInfo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.duration = (Long) in.readValue(Long.class.getClassLoader());
        this.facebook = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.deviceInfo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.linkSpeedTest = in.readString();
        this.timeOut = (Long) in.readValue(Long.class.getClassLoader());
        int tmpNotificationMode = in.readInt();
        this.notificationMode = tmpNotificationMode == -1 ? null : NotificationMode.values()[tmpNotificationMode];
        int tmpReportDataState = in.readInt();
        this.reportDataState = tmpReportDataState == -1 ? null : ReportDataState.values()[tmpReportDataState];
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ReportMetaData> CREATOR = new Parcelable.Creator<ReportMetaData>() {
        @Override
        public ReportMetaData createFromParcel(Parcel source) {
            return new ReportMetaData(source);
        }

        @Override
        public ReportMetaData[] newArray(int size) {
            return new ReportMetaData[size];
        }
    };
}
