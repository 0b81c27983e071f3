/*
 * Holds one tab-ordering record from JSON: a name, an ordered array of TabId menu ids, a selected
 * menu, a start and end time, and an id. It also keeps a local shown flag, mIsShown, which has no
 * @SerializedName. equals and hashCode cover every field including that flag, so marking a record
 * as shown changes both its equality and its hash.
 */
package com.zenvinia.sdk.misconfig.model.tab;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

@SuppressWarnings("UnusedDeclaration")
public class TabSortInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Named values for mIsShown; setIsShown accepts any int and does not check it against these
     * two.
     */
    public static final int IS_NOT_SHOWN = 0;
    public static final int IS_SHOWN = 1;

    @SerializedName("name")
    private String mName;

    @SerializedName("menuList")
    private TabId[] mMenuList;

    @SerializedName("selectMenu")
    private String mSelectMenu;

    @SerializedName("startTime")
    private long mStartTime;

    @SerializedName("endTime")
    private long mEndTime;

    @SerializedName("id")
    private long mId;

    /**
     * Gson runs the implicit no-argument constructor, so this initializer applies, and the flag
     * stays IS_NOT_SHOWN (0) unless the JSON holds a key "mIsShown".
     */
    private int mIsShown = IS_NOT_SHOWN;




    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public TabId[] getMenuList() {
        return mMenuList;
    }

    public void setMenuList(TabId[] menuList) {
        mMenuList = menuList;
    }

    public String getSelectMenu() {
        return mSelectMenu;
    }

    public void setSelectMenu(String selectMenu) {
        mSelectMenu = selectMenu;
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

    /**
     * Takes an int that widens to the long field, so setId(7) stores 7L; an id outside the int
     * range cannot be passed here.
     */
    public void setId(int id) {
        mId = id;
    }

    public int getIsShown() {
        return mIsShown;
    }

    public void setIsShown(int isShown) {
        mIsShown = isShown;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TabSortInfo that = (TabSortInfo) o;

        if (mStartTime != that.mStartTime) return false;
        if (mEndTime != that.mEndTime) return false;
        if (mId != that.mId) return false;
        if (mIsShown != that.mIsShown) return false;
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
        // Arrays.equals compares the TabId arrays slot by slot and in order through TabId.equals,
        // so the same ids listed in a different order do not match.
        if (!Arrays.equals(mMenuList, that.mMenuList)) return false;
        return !(mSelectMenu != null ? !mSelectMenu.equals(that.mSelectMenu) : that.mSelectMenu != null);

    }

    @Override
    public int hashCode() {
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + (mMenuList != null ? Arrays.hashCode(mMenuList) : 0);
        result = 31 * result + (mSelectMenu != null ? mSelectMenu.hashCode() : 0);
        // Each long is folded to an int by XORing its upper 32 bits onto its lower ones, the same
        // fold that Long.hashCode uses.
        result = 31 * result + (int) (mStartTime ^ (mStartTime >>> 32));
        result = 31 * result + (int) (mEndTime ^ (mEndTime >>> 32));
        result = 31 * result + (int) (mId ^ (mId >>> 32));
        // Includes the shown flag, so calling setIsShown on a record held in a hash set or map
        // moves it out of reach under its old hash.
        result = 31 * result + mIsShown;
        return result;
    }

    @Override
    public String toString() {
        return "TabSortInfo{" +
                "mName='" + mName + '\'' +
                ", mMenuList=" + Arrays.toString(mMenuList) +
                ", mSelectMenu='" + mSelectMenu + '\'' +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mId=" + mId +
                ", mIsShown=" + mIsShown +
                '}';
    }
}
