/*
 * Holds one car icon entry with a name, menu id, flip status, start and end time, id and map icon,
 * filled by Gson from the JSON keys in the annotations. Getters and setters expose each field.
 * equals and hashCode both use all seven fields, so two entries with equal values act as the same
 * key in a map or set.
 */
package com.zenvinia.sdk.misconfig.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarIcon implements Serializable {
    /**
     * Fixed serial version: Java serialization reads an older serialized form only while this
     * value stays the same.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("name")
    private String mName;
    @SerializedName("menuId")
    private String mMenuId;
    @SerializedName("iconFlipStatus")
    private int mFlipStatus;
    @SerializedName("startTime")
    private long mStartTime;
    /**
     * Read from the JSON key endTime, although the field, getter and setter use the shorter Ed
     * spelling.
     */
    @SerializedName("endTime")
    private long mEdTime;
    @SerializedName("id")
    private String mId;
    @SerializedName("mapIcon")
    private String mMapIcon;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getMenuId() {
        return mMenuId;
    }

    public void setMenuId(String menuId) {
        mMenuId = menuId;
    }

    public int getFlipStatus() {
        return mFlipStatus;
    }

    public void setFlipStatus(int flipStatus) {
        mFlipStatus = flipStatus;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEdTime() {
        return mEdTime;
    }

    public void setEdTime(long edTime) {
        mEdTime = edTime;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getMapIcon() {
        return mMapIcon;
    }

    public void setMapIcon(String mapIcon) {
        mMapIcon = mapIcon;
    }

    /**
     * Compares the three numeric fields first, then the four strings, where two nulls count as
     * equal. The getClass check means an instance of a subclass is never equal to a plain CarIcon.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CarIcon carIcon = (CarIcon) o;

        if (mFlipStatus != carIcon.mFlipStatus) {
            return false;
        }
        if (mStartTime != carIcon.mStartTime) {
            return false;
        }
        if (mEdTime != carIcon.mEdTime) {
            return false;
        }
        if (mName != null ? !mName.equals(carIcon.mName) : carIcon.mName != null) {
            return false;
        }
        if (mMenuId != null ? !mMenuId.equals(carIcon.mMenuId) : carIcon.mMenuId != null) {
            return false;
        }
        if (mId != null ? !mId.equals(carIcon.mId) : carIcon.mId != null) {
            return false;
        }
        return mMapIcon != null ? mMapIcon.equals(carIcon.mMapIcon) : carIcon.mMapIcon == null;

    }

    @Override
    public int hashCode() {
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + (mMenuId != null ? mMenuId.hashCode() : 0);
        result = 31 * result + mFlipStatus;
        // Folds the 64-bit time into 32 bits by XOR of its two halves: 4294967297 (high half 1,
        // low half 1) folds to 0, the same result as time 0.
        result = 31 * result + (int) (mStartTime ^ (mStartTime >>> 32));
        result = 31 * result + (int) (mEdTime ^ (mEdTime >>> 32));
        result = 31 * result + (mId != null ? mId.hashCode() : 0);
        result = 31 * result + (mMapIcon != null ? mMapIcon.hashCode() : 0);
        return result;
    }


    /**
     * Prints the Java field names, not the JSON keys.
     */
    @Override
    public String toString() {
        return "CarIcon{" +
                "mName='" + mName + '\'' +
                ", mMenuId='" + mMenuId + '\'' +
                ", mFlipStatus=" + mFlipStatus +
                ", mStartTime=" + mStartTime +
                ", mEdTime=" + mEdTime +
                ", mId='" + mId + '\'' +
                ", mMapIcon='" + mMapIcon + '\'' +
                '}';
    }
}
