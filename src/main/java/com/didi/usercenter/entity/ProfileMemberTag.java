/*
 * Holds a small profile tag made of an icon, a text and a background colour. The colour arrives
 * from the JSON key bg_color. It can be passed through a Parcel or by Java serialization. The
 * Parcel constructor and writeToParcel must keep the same three-string order: icon, text, bgColor.
 */
package com.didi.usercenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileMemberTag implements Parcelable, Serializable {
    protected String icon;
    protected String text;
    @SerializedName(value = "bg_color")
    protected String bgColor;

    /**
     * Reads in the order writeToParcel writes. Swapping two reads would silently exchange those
     * values, because all three are strings.
     */
    public ProfileMemberTag(Parcel parcel) {
        icon = parcel.readString();
        text = parcel.readString();
        bgColor = parcel.readString();
    }

    public static final Creator<ProfileMemberTag> CREATOR = new Creator<ProfileMemberTag>() {
        @Override
        public ProfileMemberTag createFromParcel(Parcel parcel) {
            return new ProfileMemberTag(parcel);
        }

        @Override
        public ProfileMemberTag[] newArray(int i) {
            return new ProfileMemberTag[i];
        }
    };

    public String getBgColor() {
        return bgColor;
    }

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public void setBgColor(String str) {
        bgColor = str;
    }

    public void setIcon(String str) {
        icon = str;
    }

    public void setText(String str) {
        text = str;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. The write order here defines the layout that the Parcel constructor
     * expects.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(icon);
        parcel.writeString(text);
        parcel.writeString(bgColor);
    }
}
