/*
 * Holds one second-level tab entry that Gson fills from JSON, as an element of the array that
 * FirstTabInfo holds, with an optional nested list of MultiRequireProduct objects. equals and
 * hashCode rest on only five fields: name, subMenuId, subMenuNumId, grayIcon and lightIcon.
 * toString prints every field. The remaining fields are carried along without affecting equality.
 */
package com.zenvinia.sdk.misconfig.model.tab;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 二级Tab服务的信息
 *
 */
@SuppressWarnings("UnusedDeclaration")
public class SecondTabInfo implements Serializable {

    private static final long serialVersionUID = 1L;



    @SerializedName("name")
    private String mName;


    @SerializedName("subMenuId")
    private String mSubMenuId;

    @SerializedName("subMenuNumId")
    private int mSubMenuNumId;

    @SerializedName("grayIcon")
    private String mGrayIcon;

    @SerializedName("lightIcon")
    private String mLightIcon;

    @SerializedName("menuNumId")
    private int menuNumId;

    private String subTitle;

    private String mapIcon;

    //是否强制显示
    @SerializedName("strongDisplay")
    private int strongDisplay;

    @SerializedName("comboType")
    private int comboType;

    /**
     * Stays null when the key is absent. This class declares no setter for it, and the getter
     * returns the list itself, so changes made through that list show up here.
     */
    @SerializedName("multiRequireProduct")
    private List<MultiRequireProduct> multiRequireProduct;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getSubMenuId() {
        return mSubMenuId;
    }

    public void setSubMenuId(String subMenuId) {
        mSubMenuId = subMenuId;
    }

    public String getGrayIcon() {
        return mGrayIcon;
    }

    public void setGrayIcon(String grayIcon) {
        mGrayIcon = grayIcon;
    }

    public String getLightIcon() {
        return mLightIcon;
    }

    public void setLightIcon(String lightIcon) {
        mLightIcon = lightIcon;
    }

    public int getSubMenuNumId() {
        return mSubMenuNumId;
    }

    public void setSubMenuNumId(int subMenuNumId) {
        this.mSubMenuNumId = subMenuNumId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getMapIcon() {
        return mapIcon;
    }

    public void setMapIcon(String mapIcon) {
        this.mapIcon = mapIcon;
    }

    public int getStrongDisplay() {
        return strongDisplay;
    }

    public void setStrongDisplay(int strongDisplay) {
        this.strongDisplay = strongDisplay;
    }

    public int getComboType() {
        return comboType;
    }

    public void setComboType(int comboType) {
        this.comboType = comboType;
    }

    public int getMenuNumId() {
        return menuNumId;
    }

    public void setMenuNumId(int menuNumId) {
        this.menuNumId = menuNumId;
    }

    public List<MultiRequireProduct> getMultiRequireProduct() {
        return multiRequireProduct;
    }

    /**
     * Ignores subTitle, mapIcon, strongDisplay, comboType, menuNumId and multiRequireProduct. Two
     * entries that differ only in strongDisplay, 0 against 1, are therefore equal, and the
     * Arrays.equals call in FirstTabInfo inherits that result.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SecondTabInfo that = (SecondTabInfo) o;

        if (mSubMenuNumId != that.mSubMenuNumId) return false;
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
        if (mSubMenuId != null ? !mSubMenuId.equals(that.mSubMenuId) : that.mSubMenuId != null)
            return false;
        if (mGrayIcon != null ? !mGrayIcon.equals(that.mGrayIcon) : that.mGrayIcon != null)
            return false;
        // The double negation returns true only when mLightIcon matches: both are null or both
        // hold equal strings. One null and one "x" yields false.
        return !(mLightIcon != null ? !mLightIcon.equals(that.mLightIcon) : that.mLightIcon != null);

    }

    /**
     * Hashes exactly the five fields that equals compares, using the 31-multiplier pattern, so
     * equal entries share a hash. Changing one of those fields while the entry is stored in a hash
     * collection makes it unfindable.
     */
    @Override
    public int hashCode() {
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + (mSubMenuId != null ? mSubMenuId.hashCode() : 0);
        result = 31 * result + mSubMenuNumId;
        result = 31 * result + (mGrayIcon != null ? mGrayIcon.hashCode() : 0);
        result = 31 * result + (mLightIcon != null ? mLightIcon.hashCode() : 0);
        return result;
    }

    /**
     * The list prints through List.toString, which in turn formats each element with
     * MultiRequireProduct.toString.
     */
    @Override
    public String toString() {
        return "SecondTabInfo{" +
                "mName='" + mName + '\'' +
                ", mSubMenuId='" + mSubMenuId + '\'' +
                ", mSubMenuNumId=" + mSubMenuNumId +
                ", mGrayIcon='" + mGrayIcon + '\'' +
                ", mLightIcon='" + mLightIcon + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", mapIcon='" + mapIcon + '\'' +
                ", strongDisplay=" + strongDisplay +
                ", comboType=" + comboType +
                ", menuNumId=" + menuNumId +
                ", multiRequireProduct=" + multiRequireProduct  +
                '}';
    }
}
