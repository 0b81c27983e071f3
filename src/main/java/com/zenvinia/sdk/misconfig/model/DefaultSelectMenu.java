/*
 * Describes a menu to select by default: a validity window, a record id, a keep flag and a
 * recommendation reason filled by Gson, plus a shown flag set at runtime. The class does not
 * override equals or hashCode, so two instances compare by identity.
 */
package com.zenvinia.sdk.misconfig.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DefaultSelectMenu implements Serializable {
    public static final int IS_SHOWN = 1;//显示
    public static final int IS_NOT_SHOWN = 0;//不显示
    public static final int KEEP = 1;//保持上个bt选中
    public static final int NOT_KEEP = 0;//不保持上个bt选中
    private static final long serialVersionUID = 1;
    /**
     * The JSON key here is menu_id, unlike the camel-case menuId key of the icon models.
     */
    @SerializedName("menu_id")
    private String menuId;
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("endTime")
    private long endTime;
    @SerializedName("id")
    private long id;
    /**
     * A missing key leaves 0, which is NOT_KEEP.
     */
    @SerializedName("keep")
    private int keep;
    @SerializedName("rec_reason")
    private String recReason;
    /**
     * Has no JSON name, so Gson with default settings reads it from a key named isShown. When that
     * key is absent it stays 0, which equals IS_NOT_SHOWN.
     */
    private int isShown;

    public String getRecReason() {
        return recReason;
    }

    public int getIsShown() {
        return isShown;
    }

    public void setIsShown(int isShown) {
        this.isShown = isShown;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getKeep() {
        return keep;
    }

    public void setKeep(int keep) {
        this.keep = keep;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    /**
     * Leaves out recReason.
     */
    @Override
    public String toString() {
        return "DefaultSelectMenu{" +
                "menuId='" + menuId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", id=" + id +
                ", isShown=" + isShown +
                ", keep=" + keep +
                '}';
    }
}
