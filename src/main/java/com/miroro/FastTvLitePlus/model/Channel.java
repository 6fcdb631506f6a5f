/*
 * Holds one channel's eleven string fields, which are set by the public constructor or restored
 * from an Android Parcel. Each field has a getter and no setter, so an instance does not change
 * after it is built. writeToParcel and the Parcel constructor move the fields in the same fixed
 * order, and CREATOR connects the Parcel constructor to Android's unparceling.
 */
package com.miroro.FastTvLitePlus.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class Channel implements Parcelable {
    private String id;
    private String name;
    private String title;
    private String link;
    private String logo;
    private String fullLogo;
    /**
     * Stored as a String; nothing here parses it as a number.
     */
    private String priority;
    private String language;
    private String category;
    private String categoryId;
    private String mPackage;

    public Channel(String id, String name, String title, String link, String logo, String fullLogo, String priority, String language, String category, String categoryId, String mPackage) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.link = link;
        this.logo = logo;
        this.fullLogo = fullLogo;
        this.priority = priority;
        this.language = language;
        this.category = category;
        this.categoryId = categoryId;
        this.mPackage = mPackage;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getFullLogo() {
        return fullLogo;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getLink() {
        return link;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getPriority() {
        return priority;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field needs the same change in both places, or values land in the wrong fields.
     */
    protected Channel(Parcel in) {
        id = in.readString();
        name = in.readString();
        title = in.readString();
        link = in.readString();
        logo = in.readString();
        fullLogo = in.readString();
        priority = in.readString();
        language = in.readString();
        category = in.readString();
        categoryId = in.readString();
        mPackage = in.readString();
    }

    /**
     * Android finds this public static field by name to unparcel the type. ChannelsDataSource also
     * passes it to createTypedArrayList to rebuild its list.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcelled contents include no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must mirror the Parcel constructor. writeString accepts null, and
        // readString then gives null back.
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeString(link);
        parcel.writeString(logo);
        parcel.writeString(fullLogo);
        parcel.writeString(priority);
        parcel.writeString(language);
        parcel.writeString(category);
        parcel.writeString(categoryId);
        parcel.writeString(mPackage);
    }
}
