/*
 * Groups a list of Channel objects under one category name and id. It is Parcelable, so the whole
 * group, list included, can be written to a Parcel and restored from it.
 */
package com.miroro.FastTvLitePlus.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ChannelsDataSource implements Parcelable {
    private String category;
    private String categoryId;
    /**
     * The constructor stores the caller's list reference without copying it, so later changes to
     * that list show through getChannels.
     */
    private List<Channel> channels;

    public String getCategory() {
        return category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<Channel> getChannels() {
        return channels;
    }


    private ChannelsDataSource(Parcel in) {
        category = in.readString();
        categoryId = in.readString();
        // createTypedArrayList rebuilds each element through Channel.CREATOR. The reads must match
        // writeToParcel's order: category, categoryId, then the list.
        channels = in.createTypedArrayList(Channel.CREATOR);
    }

    public static final Creator<ChannelsDataSource> CREATOR = new Creator<ChannelsDataSource>() {
        @Override
        public ChannelsDataSource createFromParcel(Parcel in) {
            return new ChannelsDataSource(in);
        }

        @Override
        public ChannelsDataSource[] newArray(int size) {
            return new ChannelsDataSource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(category);
        parcel.writeString(categoryId);
        // writeTypedList writes a null list as a marker, which createTypedArrayList reads back as
        // null.
        parcel.writeTypedList(channels);
    }

    public ChannelsDataSource(String category, String categoryId, List<Channel> channels) {
        this.category = category;
        this.categoryId = categoryId;
        this.channels = channels;
    }
}
