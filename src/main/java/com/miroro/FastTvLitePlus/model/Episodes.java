/*
 * Holds one episode of a season: its ids, links, per-language title links and its position. It
 * travels between components as a Parcelable. The Parcel constructor and writeToParcel must keep
 * the same field order, and CREATOR is how Android rebuilds instances from a Parcel.
 */
package com.miroro.FastTvLitePlus.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Parcelable episode record, as CacheLoadTask reads it; num is its index in the season's list.
 */
@Keep
public class Episodes implements Parcelable {
    private String id;
    private String name;
    private String seriesSeasonsId;
    private String link;
    private String titleArabicLink;
    private String titleEnglishLink;
    private String titleKurdishLink;
    private String episodeLink;
    /**
     * The episode's index within its season's list.
     */
    private int num;

    public Episodes(String id, String name, String seriesSeasonsId, String link, String titleArabicLink,
                    String titleEnglishLink, String titleKurdishLink, String episodeLink, int num) {
        this.id = id;
        this.name = name;
        this.seriesSeasonsId = seriesSeasonsId;
        this.link = link;
        this.titleArabicLink = titleArabicLink;
        this.titleEnglishLink = titleEnglishLink;
        this.titleKurdishLink = titleKurdishLink;
        this.episodeLink = episodeLink;
        this.num = num;
    }

    protected Episodes(Parcel in) {
        // Reads the eight strings and then the int in exactly the order writeToParcel writes them.
        // Reordering either side would shift values into the wrong fields.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readInt());
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel Episodes and arrays of them.
     */
    public static final Creator<Episodes> CREATOR = new Creator<Episodes>() {
        @Override
        public Episodes createFromParcel(Parcel in) {
            return new Episodes(in);
        }

        @Override
        public Episodes[] newArray(int size) {
            return new Episodes[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSeriesSeasonsId() {
        return seriesSeasonsId;
    }

    public String getLink() {
        return link;
    }

    public String getTitleArabicLink() {
        return titleArabicLink;
    }

    public String getTitleEnglishLink() {
        return titleEnglishLink;
    }

    public String getTitleKurdishLink() {
        return titleKurdishLink;
    }

    public String getEpisodeLink() {
        return episodeLink;
    }

    public int getNum() {
        return num;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is what the Parcel constructor relies on, so any new field must be added at
        // the same position in both places.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(seriesSeasonsId);
        dest.writeString(link);
        dest.writeString(titleArabicLink);
        dest.writeString(titleEnglishLink);
        dest.writeString(titleKurdishLink);
        dest.writeString(episodeLink);
        dest.writeInt(num);
    }
}
