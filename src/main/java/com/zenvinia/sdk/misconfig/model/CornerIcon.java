/*
 * Holds one corner badge for a menu entry. Its type, text, validity window and id come from JSON
 * through Gson, and the clicked flag is stored with them. The type takes TYPE_SUPERSCRIPT or
 * TYPE_BOTTOMSCRIPT and the clicked flag takes IS_CLICKED or IS_NOT_CLICKED, though the setters
 * accept any int. equals and hashCode cover all seven fields, including the clicked flag.
 */
package com.zenvinia.sdk.misconfig.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CornerIcon implements Serializable {
    public static final int TYPE_SUPERSCRIPT = 1;
    public static final int TYPE_BOTTOMSCRIPT = 2;
    public static final int IS_CLICKED = 1;
    public static final int IS_NOT_CLICKED = 0;
    private static final long serialVersionUID = 1;
    @SerializedName("iconType")
    private int mIconType;
    @SerializedName("iconText")
    private String mIconText;
    @SerializedName("menuId")
    private String mMenuId;
    @SerializedName("startTime")
    private long mStartTime;
    @SerializedName("endTime")
    private long mEndTime;
    @SerializedName("id")
    private long mId;
    /**
     * Has no JSON name, so it stays 0, which equals IS_NOT_CLICKED, unless a setter or a matching
     * JSON field sets it.
     */
    private int mIsClicked;

    public int getIconType() {
        return mIconType;
    }

    public void setIconType(int iconType) {
        mIconType = iconType;
    }

    public String getIconText() {
        return mIconText;
    }

    public void setIconText(String iconText) {
        mIconText = iconText;
    }

    public String getMenuId() {
        return mMenuId;
    }

    public void setMenuId(String menuId) {
        mMenuId = menuId;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    /**
     * Returns the int flag, not a boolean; compare it with IS_CLICKED.
     */
    public int isIsClicked() {
        return mIsClicked;
    }

    public void setIsClicked(int isClicked) {
        mIsClicked = isClicked;
    }

    /**
     * Because the clicked flag takes part, marking an icon clicked changes both its equality and
     * its hash. An icon must not be changed while it is held in a hash-based set or used as a map
     * key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CornerIcon that = (CornerIcon) o;

        if (mIconType != that.mIconType) {
            return false;
        }
        if (mStartTime != that.mStartTime) {
            return false;
        }
        if (mEndTime != that.mEndTime) {
            return false;
        }
        if (mId != that.mId) {
            return false;
        }
        if (mIsClicked != that.mIsClicked) {
            return false;
        }
        if (mIconText != null ? !mIconText.equals(that.mIconText) : that.mIconText != null) {
            return false;
        }
        return mMenuId != null ? mMenuId.equals(that.mMenuId) : that.mMenuId == null;

    }

    @Override
    public int hashCode() {
        int result = mIconType;
        result = 31 * result + (mIconText != null ? mIconText.hashCode() : 0);
        result = 31 * result + (mMenuId != null ? mMenuId.hashCode() : 0);
        result = 31 * result + (int) (mStartTime ^ (mStartTime >>> 32));
        result = 31 * result + (int) (mEndTime ^ (mEndTime >>> 32));
        // The id is folded like the times: 8589934594 (high half 2, low half 2) folds to 0, the
        // same as id 0.
        result = 31 * result + (int) (mId ^ (mId >>> 32));
        result = 31 * result + mIsClicked;
        return result;
    }

    /**
     * Prints the Java field names, including the unannotated clicked flag.
     */
    @Override
    public String toString() {
        return "CornerIcon{" +
                "mIconType=" + mIconType +
                ", mIconText='" + mIconText + '\'' +
                ", mMenuId='" + mMenuId + '\'' +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mId=" + mId +
                ", mIsClicked=" + mIsClicked +
                '}';
    }
}
