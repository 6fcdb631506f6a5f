/*
 * Gson-mapped video entry. It has schedule fields read from JSON (id, link, start and end date,
 * period, priority) plus the seen flag, lastSeen and latestDisplayMin, which callers update
 * through setters. arrayVideoFromData turns a JSON array string into a list of entries, which
 * callers then read or change through the accessors. @Keep stops code shrinking from removing or
 * renaming the class, which Gson's reflective field access relies on.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Keep
public class Video {

    @SerializedName("endDate")
    private String endDate;

    @SerializedName("id")
    private String id;

    @SerializedName("link")
    private String link;

    @SerializedName("period")
    private String period;

    @SerializedName("priority")
    private String priority;

    @SerializedName("startDate")
    private String startDate;

    /**
     * The anonymous TypeToken subclass captures ArrayList<Video> so Gson knows the element type. A
     * null input yields null, and malformed JSON throws JsonSyntaxException.
     */
    public static List<Video> arrayVideoFromData(String str) {
        Type listType = new TypeToken<ArrayList<Video>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public String getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    private int lastSeen;
    private long latestDisplayMin;

    public int getLastSeen() {
        return lastSeen;
    }

    public long getLatestDisplayMin() {
        return latestDisplayMin;
    }

    public String getLink() {
        return link;
    }

    public String getPeriod() {
        return period;
    }

    public String getPriority() {
        return priority;
    }

    private boolean seen;

    public boolean getSeen() {
        return seen;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastSeen(int lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setLatestDisplayMin(long latestDisplayMin) {
        this.latestDisplayMin = latestDisplayMin;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
