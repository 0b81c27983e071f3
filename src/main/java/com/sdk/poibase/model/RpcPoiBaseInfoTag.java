/*
 * Display tag for a place, parsed from server JSON through the Gson names below, passed between
 * Android components as a Parcelable and also Java-serializable. The Parcel constructor must read
 * the fields in exactly the order writeToParcel writes them, so any new field needs the same
 * position in both.
 */
package com.sdk.poibase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.recsug.FrameInfo;

import java.io.Serializable;

/**
 * 地点的TAG原始信息
 */
public class RpcPoiBaseInfoTag implements Serializable, Parcelable {
    /**
     * Kept fixed so that Java-serialized instances stay readable while the class changes in
     * compatible ways.
     */
    private static final long serialVersionUID = -5330645422757277631L;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public String type;

    @SerializedName("content_color")
    public String contentColor;

    @SerializedName("background_color")
    public String backgroundColor;

    @SerializedName("background_color_left")
    public String backgroundColorLeft;

    @SerializedName("frame_info")
    public FrameInfo frameInfo;

    @SerializedName("border_color")
    public String borderColor;

    /**
     * Float fields stay 0 when they are absent from the JSON.
     */
    @SerializedName("border_width")
    public float borderWidth;

    @SerializedName("padding")
    public float padding;

    @SerializedName("min_width")
    public float minWidth;

    @SerializedName("bottom_text")
    public String bottom_text;

    @SerializedName("bottom_text_color")
    public String bottom_text_color;

	@Override
	public String toString() {
        // Includes only the name, type, colour and frame fields; the border, size and bottom-text
        // values are left out.
        return "RpcPoiBaseInfoTag{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", contentColor='" + contentColor + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", backgroundColorLeft='" + backgroundColorLeft + '\'' +
                ", frameInfo=" + frameInfo +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All fields go into the parcel, in the order the Parcel constructor reads them.
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.contentColor);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.backgroundColorLeft);
        // writeParcelable records the concrete class, so a null frameInfo comes back as null.
        dest.writeParcelable(this.frameInfo, flags);
        dest.writeString(this.borderColor);
        dest.writeFloat(this.borderWidth);
        dest.writeFloat(this.padding);
        dest.writeFloat(this.minWidth);
        dest.writeString(this.bottom_text);
        dest.writeString(this.bottom_text_color);
    }

    public RpcPoiBaseInfoTag() {
    }

    /**
     * Reads the fields back in writeToParcel's order; a mismatch would shift every later value.
     */
    public RpcPoiBaseInfoTag(Parcel in) {
        this.name = in.readString();
        this.type = in.readString();
        this.contentColor = in.readString();
        this.backgroundColor = in.readString();
        this.backgroundColorLeft = in.readString();
        // FrameInfo's class loader lets the parcel create the nested Parcelable.
        this.frameInfo = in.readParcelable(FrameInfo.class.getClassLoader());
        this.borderColor = in.readString();
        this.borderWidth = in.readFloat();
        this.padding = in.readFloat();
        this.minWidth = in.readFloat();
        this.bottom_text = in.readString();
        this.bottom_text_color = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<RpcPoiBaseInfoTag> CREATOR = new Parcelable.Creator<RpcPoiBaseInfoTag>() {
        @Override
        public RpcPoiBaseInfoTag createFromParcel(Parcel source) {
            return new RpcPoiBaseInfoTag(source);
        }

        @Override
        public RpcPoiBaseInfoTag[] newArray(int size) {
            return new RpcPoiBaseInfoTag[size];
        }
    };
}
