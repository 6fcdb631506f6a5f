/*
 * Holds eight strings describing one series and implements Parcelable so instances can be passed
 * between Android components. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor reads them back in the same order. CREATOR is what the platform calls to rebuild an
 * instance. There are no setters, so the values are fixed once built.
 */
package com.miroro.FastTvLitePlus.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class Series implements Parcelable {
    private String id;
    private String age;
    private String name;
    private String rating;
    private String seriesPackageId;
    /**
     * Held as text, so callers that need a number must parse it and handle null or non-numeric
     * values themselves.
     */
    private String numberOfSeasons;
    private String seriesName;
    private String logo;

    public Series(String id, String age, String name, String rating, String seriesPackageId, String numberOfSeasons, String seriesName, String logo) {
        this.id = id;
        this.age = age;
        this.name = name;
        this.rating = rating;
        this.seriesPackageId = seriesPackageId;
        this.numberOfSeasons = numberOfSeasons;
        this.seriesName = seriesName;
        this.logo = logo;
    }


    /**
     * Must read the fields in the exact order writeToParcel writes them, because the parcel stores
     * values without names. A field added or moved on one side only shifts every later field.
     */
    protected Series(Parcel in) {
        id = in.readString();
        age = in.readString();
        name = in.readString();
        rating = in.readString();
        seriesPackageId = in.readString();
        numberOfSeasons = in.readString();
        seriesName = in.readString();
        logo = in.readString();
    }

    public static final Creator<Series> CREATOR = new Creator<Series>() {
        @Override
        public Series createFromParcel(Parcel in) {
            return new Series(in);
        }

        @Override
        public Series[] newArray(int size) {
            return new Series[size];
        }
    };

    public String getAge() {
        return age;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getNumberOfSeasons() {
        return numberOfSeasons;
    }

    public String getRating() {
        return rating;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSeriesPackageId() {
        return seriesPackageId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(age);
        dest.writeString(name);
        dest.writeString(rating);
        dest.writeString(seriesPackageId);
        dest.writeString(numberOfSeasons);
        dest.writeString(seriesName);
        dest.writeString(logo);
    }
}
