/*
 * Gson-mapped model of a red dot tied to a menu and an optional sub-menu, with a name, id, start
 * and end times, plus a click state that has no key annotation. MisConfigConcreteInfo holds a list
 * of these. Because equals and hashCode here include the click state, marking a dot clicked
 * changes the containing config's equality and hash.
 */
package com.zenvinia.sdk.misconfig.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一级业务入口处的红点
 *
 */
public class RedDot implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Values for mIsClicked; the field defaults to 0, which is IS_NOT_CLICKED.
     */
    public static final int IS_CLICKED = 1;
    public static final int IS_NOT_CLICKED = 0;

    @SerializedName(value = "name")
    private String mName;

    @SerializedName(value = "menuId")
    private String mMenuId;

    @SerializedName(value = "subMenuId")
    private String mSubMenuId;

    @SerializedName(value = "startTime")
    private long mStartTime;

    @SerializedName(value = "endTime")
    private long mEndTime;

    @SerializedName(value = "id")
    private long mId;

    private int mIsClicked;

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getMenuId() {
        return mMenuId;
    }

    public void setMenuId(String menuId) {
        this.mMenuId = menuId;
    }

    public String getSubMenuId() {
        return mSubMenuId;
    }

    public void setSubMenuId(String subMenuId) {
        this.mSubMenuId = subMenuId;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    /**
     * Returns the raw int despite the is prefix; compare it with IS_CLICKED or IS_NOT_CLICKED.
     */
    public int isIsClicked() {
        return mIsClicked;
    }

    public void setIsClicked(int isClicked) {
        this.mIsClicked = isClicked;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RedDot redDot1 = (RedDot) o;

        if (mStartTime != redDot1.mStartTime) return false;
        if (mEndTime != redDot1.mEndTime) return false;
        if (mId != redDot1.mId) return false;
        // Click state counts toward equality, so the same dot before and after setIsClicked
        // compares unequal.
        if (mIsClicked != redDot1.mIsClicked) return false;
        if (mName != null ? !mName.equals(redDot1.mName) : redDot1.mName != null) return false;
        if (mMenuId != null ? !mMenuId.equals(redDot1.mMenuId) : redDot1.mMenuId != null)
            return false;
        return mSubMenuId != null ? mSubMenuId.equals(redDot1.mSubMenuId) : redDot1.mSubMenuId == null;

    }

    @Override
    public int hashCode()
    {
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + (mMenuId != null ? mMenuId.hashCode() : 0);
        result = 31 * result + (mSubMenuId != null ? mSubMenuId.hashCode() : 0);
        result = 31 * result + (int) (mStartTime ^ (mStartTime >>> 32));
        result = 31 * result + (int) (mEndTime ^ (mEndTime >>> 32));
        result = 31 * result + (int) (mId ^ (mId >>> 32));
        // The click state is added directly in the last step, so with all other fields unchanged,
        // IS_CLICKED yields a hash exactly 1 higher than IS_NOT_CLICKED.
        result = 31 * result + mIsClicked;
        return result;
    }

    @Override
    public String toString()
    {
        return "RedDot{" +
                "mName='" + mName + '\'' +
                ", mMenuId='" + mMenuId + '\'' +
                ", mSubMenuId='" + mSubMenuId + '\'' +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mId=" + mId +
                ", mIsClicked=" + mIsClicked +
                '}';
    }
}
