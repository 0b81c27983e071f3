/*
 * Frame style made of an int width and a colour string, which can be filled by Gson from JSON or
 * rebuilt from an Android Parcel. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, width then color, or a round trip swaps data between them. Android uses
 * CREATOR to rebuild single instances and arrays from a parcel.
 */
package com.sdk.poibase.model.recsug;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FrameInfo implements Serializable, Parcelable {

    @SerializedName("width")
    public int width;

    @SerializedName("color")
    public String color;

    /**
     * Reads the int first, then the string, matching the order in writeToParcel.
     */
    public FrameInfo(Parcel in) {
        width = in.readInt();
        color = in.readString();
    }

    /**
     * Zero marks that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeString(color);
    }

    @Override
    public String toString() {
        return "FrameInfo{"
                + "width=" + width
                + ", color='" + color + '\''
                + '}';
    }

    public static final Creator<FrameInfo> CREATOR = new Creator<FrameInfo>() {

        @Override
        public FrameInfo createFromParcel(Parcel in) {
            return new FrameInfo(in);
        }

        @Override
        public FrameInfo[] newArray(int size) {
            return new FrameInfo[size];
        }
    };

}
