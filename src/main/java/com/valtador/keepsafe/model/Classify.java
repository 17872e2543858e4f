/*
 * Holds one album's cover, name, order index and photo count, and can be passed between components
 * as a Parcelable or a Serializable. writeToParcel and CREATOR must keep the same field order: two
 * strings, then two nullable Integers.
 */
package com.valtador.keepsafe.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An album. The name is the key of the CLASSIFY table; index orders the albums.
 */
public class Classify implements Parcelable, Serializable {

    private String coverUrl;
    private String name;
    private Integer index;
    private Integer count;

    public Classify(String coverUrl, String name, Integer index, Integer count) {
        this.coverUrl = coverUrl;
        this.name = name;
        this.index = index;
        this.count = count;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverUrl);
        dest.writeString(name);
        // writeValue rather than writeInt, so a null index or count survives the trip.
        dest.writeValue(index);
        dest.writeValue(count);
    }

    public static final Creator<Classify> CREATOR = new Creator<Classify>() {
        @Override
        public Classify createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the two readString calls yield coverUrl
            // and then name, matching the write order; reordering or adding a field needs the same
            // change in writeToParcel.
            return new Classify(in.readString(), in.readString(),
                    (Integer) in.readValue(Integer.class.getClassLoader()),
                    (Integer) in.readValue(Integer.class.getClassLoader()));
        }

        @Override
        public Classify[] newArray(int size) {
            return new Classify[size];
        }
    };
}
