/*
 * Holds the display data for a member card: background image, level icon, title and subtitle, text
 * colours, description, link and an int status. Gson fills it from the JSON keys given by
 * @SerializedName. It can cross Android component boundaries through Parcel or through Java
 * serialization. The Parcel constructor and writeToParcel must handle the eleven fields in one
 * shared order, with status as the only int, between link and descColor. isValid is the check that
 * a card has enough data to show.
 */
package com.didi.usercenter.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberInfo implements Parcelable, Serializable {

    @SerializedName(value = "bg_img")
    protected String bgImg;
    @SerializedName(value = "level_icon")
    protected String levelIcon;
    protected String title;
    protected String subtitle;
    @SerializedName(value = "title_color")
    protected String titleColor;
    @SerializedName(value = "desc_startcolor")
    protected String descStartColor;
    @SerializedName(value = "desc_endcolor")
    protected String descEndColor;
    protected String desc;
    protected String link;
    protected int status;
    @SerializedName(value = "desc_color")
    protected String descColor;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side, or
     * adding a field to only one of them, shifts every later value; for example, status would be
     * read from a string slot.
     */
    public MemberInfo(Parcel parcel) {
        bgImg = parcel.readString();
        levelIcon = parcel.readString();
        title = parcel.readString();
        subtitle = parcel.readString();
        titleColor = parcel.readString();
        descStartColor = parcel.readString();
        descEndColor = parcel.readString();
        desc = parcel.readString();
        link = parcel.readString();
        status = parcel.readInt();
        descColor = parcel.readString();
    }

    /**
     * Android finds this Parcelable factory through the field name CREATOR. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of null slots of
     * the requested size.
     */
    public static final Creator<MemberInfo> CREATOR = new Creator<MemberInfo>() {
        @Override
        public MemberInfo createFromParcel(Parcel parcel) {
            return new MemberInfo(parcel);
        }

        @Override
        public MemberInfo[] newArray(int i) {
            return new MemberInfo[i];
        }
    };

    public static Creator<MemberInfo> getCREATOR() {
        return CREATOR;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescColor() {
        return descColor;
    }

    public String getDescEndColor() {
        return descEndColor;
    }

    public String getDescStartColor() {
        return descStartColor;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getLink() {
        return link;
    }

    public int getStatus() {
        return status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    /**
     * Returns true only when bgImg, title and link are all non-null and non-empty. A title of ""
     * alone makes it false. Colours, desc, levelIcon and status are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(bgImg) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(link);
    }

    public void setBgImg(String str) {
        bgImg = str;
    }

    public void setDesc(String str) {
        desc = str;
    }

    public void setDescColor(String str) {
        descColor = str;
    }

    public void setDescEndColor(String str) {
        descEndColor = str;
    }

    public void setDescStartColor(String str) {
        descStartColor = str;
    }

    public void setLevelIcon(String str) {
        levelIcon = str;
    }

    public void setLink(String str) {
        link = str;
    }

    public void setStatus(int i) {
        status = i;
    }

    public void setSubtitle(String str) {
        subtitle = str;
    }

    public void setTitle(String str) {
        title = str;
    }

    public void setTitleColor(String str) {
        titleColor = str;
    }

    /**
     * Includes every field, with strings quoted and status unquoted, so null strings appear as
     * 'null'.
     */
    public String toString() {
        return "MemberInfo{bgImg='" + bgImg + "', levelIcon='" + levelIcon + "', title='" + title + "', subtitle='" + subtitle + "', titleColor='" + titleColor + "', descStartColor='" + descStartColor + "', descEndColor='" + descEndColor + "', desc='" + desc + "', link='" + link + "', status=" + status + ", descColor='" + descColor + "'}";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. A null string is written by writeString and read back as null by
     * readString, so nulls survive the round trip.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(bgImg);
        parcel.writeString(levelIcon);
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeString(titleColor);
        parcel.writeString(descStartColor);
        parcel.writeString(descEndColor);
        parcel.writeString(desc);
        parcel.writeString(link);
        parcel.writeInt(status);
        parcel.writeString(descColor);
    }
}
