/*
 * Holds one product entry from the multiRequireProduct list of a SecondTabInfo: a combo type, two
 * numeric ids and two icon strings, which Gson fills from JSON keys of the same names. The class
 * defines no equals or hashCode, so two instances are equal only when they are the same object.
 */
package com.zenvinia.sdk.misconfig.model.tab;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * changing the fields changes that value.
 */
public class MultiRequireProduct implements Serializable{
    @SerializedName("comboType")
    private int comboType;
    @SerializedName("subMenuNumId")
    private int subMenuNumId;
    @SerializedName("menuNumId")
    private int menuNumId;
    @SerializedName("mapIcon")
    private String mapIcon;
    private String lightIcon;

    public int getComboType() {
        return comboType;
    }

    public void setComboType(int comboType) {
        this.comboType = comboType;
    }

    public int getSubMenuNumId() {
        return subMenuNumId;
    }

    public void setSubMenuNumId(int subMenuNumId) {
        this.subMenuNumId = subMenuNumId;
    }

    public int getMenuNumId() {
        return menuNumId;
    }

    public void setMenuNumId(int menuNumId) {
        this.menuNumId = menuNumId;
    }

    public String getLightIcon() {
        return lightIcon;
    }

    public void setLightIcon(String lightIcon) {
        this.lightIcon = lightIcon;
    }

    public String getMapIcon() {
        return mapIcon;
    }

    public void setMapIcon(String mapIcon) {
        this.mapIcon = mapIcon;
    }

    /**
     * mapIcon prints bare, while lightIcon is wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "MultiRequireProduct{" +
                "comboType=" + comboType +
                ", subMenuNumId=" + subMenuNumId +
                ", menuNumId=" + menuNumId +
                ", mapIcon=" + mapIcon +
                ", lightIcon='" + lightIcon + '\'' +
                '}';
    }
}
