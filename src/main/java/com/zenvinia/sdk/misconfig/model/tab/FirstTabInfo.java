/*
 * Holds one first-level tab entry that Gson fills from JSON. The @SerializedName annotations map
 * JSON keys onto the m-prefixed fields, while id, defaultSubMenuValid and nineGridText's
 * neighbours without an annotation are read under their own field names through Gson's default
 * naming. Each entry nests an array of SecondTabInfo submenus and keeps the default submenu as a
 * separate string beside that array. Because the class is Serializable, it can also pass through
 * Java object streams, which requires SecondTabInfo to be Serializable as well. The accessors only
 * read and write fields. equals, hashCode and toString each cover every field, and they compare
 * submenus through SecondTabInfo's own equality.
 */
package com.zenvinia.sdk.misconfig.model.tab;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

@SuppressWarnings("UnusedDeclaration")
public class FirstTabInfo implements Serializable {
    /**
     * A fixed UID keeps streams written earlier readable after compatible changes such as added
     * fields, which a UID computed from the class shape would not allow.
     */
    private static final long serialVersionUID = 1L;

    public static final int DEFAULT_SUB_MENU_VALID = 0;

    public static final int DEFAULT_SUB_MENU_INVALID = 1; //默认二级服务不在二级服务菜单中

    @SerializedName("cityId")
    private int mCityId;

    @SerializedName("menuId")
    private String mMenuId;

    @SerializedName("menuNumId")
    private int mMenuNumId;

    @SerializedName("openStatus")
    private int mOpenStatus;

    /**
     * Arrives as a JSON array of submenu objects and stays null when the key is absent;
     * Arrays.equals, Arrays.hashCode and Arrays.toString below all accept null, so a missing array
     * does not make them fail.
     */
    @SerializedName("submenuRange")
    private SecondTabInfo[] mSubmenuRange;

    @SerializedName("defaultSubmenu")
    private String mDefaultSubMenu;

    private long id;

    @SerializedName("name")
    private String mName;

    @SerializedName("iconFlipStatus")
    private int mIconFlipStatus;

    @SerializedName("link")
    private String mLink;

    @SerializedName("menuIcon")
    private String mMenuIcon;

    @SerializedName("sudokuIcon")
    private String mSudokuIconUrl;

    @SerializedName("mapIcon")
    private String mMapIcon;

    @SerializedName("drivingIcon")
    private String mDrivingIcon;

    @SerializedName("isUpgradeLink")
    private int mIsUpgradeLink;

    @SerializedName("menuDesc")
    private String menuDesc;

    @SerializedName("linkText")
    private String mLinkText;

    public int getCityId() {
        return mCityId;
    }

    public void setCityId(int cityId) {
        mCityId = cityId;
    }

    public String getMenuId() {
        return mMenuId;
    }

    public void setMenuId(String menuId) {
        mMenuId = menuId;
    }

    public int getOpenStatus() {
        return mOpenStatus;
    }

    public void setOpenStatus(int openStatus) {
        mOpenStatus = openStatus;
    }

    /**
     * Returns the stored array itself, so writing into its slots changes this object's equality
     * and hash.
     */
    public SecondTabInfo[] getSubmenuRange() {
        return mSubmenuRange;
    }

    public void setSubmenuRange(SecondTabInfo[] submenuRange) {
        mSubmenuRange = submenuRange;
    }

    /**
     * Declared among the accessors but mapped like the other fields; it is the last field that
     * equals checks and the last one that hashCode mixes in.
     */
    @SerializedName("nineGridText")
    private String nineGridText;

    public String getNineGridText() {
        return nineGridText;
    }

    public void setNineGridText(String nineGridText) {
        this.nineGridText = nineGridText;
    }

    public String getDefaultSubMenu() {
        return mDefaultSubMenu;
    }

    public void setDefaultSubMenu(String defaultSubMenu) {
        mDefaultSubMenu = defaultSubMenu;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getIconFlipStatus() {
        return mIconFlipStatus;
    }

    public void setIconFlipStatus(int iconFlipStatus) {
        mIconFlipStatus = iconFlipStatus;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public String getMenuIcon() {
        return mMenuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        mMenuIcon = menuIcon;
    }

    public String getMapIcon() {
        return mMapIcon;
    }

    public void setMapIcon(String mapIcon) {
        mMapIcon = mapIcon;
    }

    public String getSudokuIconUrl() {
        return mSudokuIconUrl;
    }

    public void setSudokuIconUrl(String iconUrl) {
        mSudokuIconUrl = iconUrl;
    }

    public String getDrivingIcon() {
        return mDrivingIcon;
    }

    public void setDrivingIcon(String drivingIcon) {
        mDrivingIcon = drivingIcon;
    }

    public int getMenuNumId() {
        return mMenuNumId;
    }

    public void setMenuNumId(int menuNumId) {
        mMenuNumId = menuNumId;
    }

    public int getIsUpgradeLink() {
        return mIsUpgradeLink;
    }

    public void setIsUpgradeLink(int isUpgradeLink) {
        mIsUpgradeLink = isUpgradeLink;
    }

    /**
     * Has no annotation, so Gson uses the key "defaultSubMenuValid"; until something sets it, it
     * holds the int default 0, the same value as DEFAULT_SUB_MENU_VALID.
     */
    private int defaultSubMenuValid;

    public int getDefaultSubMenuValid() {
        return defaultSubMenuValid;
    }

    /**
     * This class declares no setter for menuDesc; Gson fills it by writing the private field
     * directly.
     */
    public String getMenuDesc() {
        return menuDesc;
    }

    public void setDefaultSubMenuValid(int defaultSubMenuValid) {
        this.defaultSubMenuValid = defaultSubMenuValid;
    }


    public String getLinkText() {
        return mLinkText;
    }

    public void setLinkText(String linkText) {
        mLinkText = linkText;
    }

    /**
     * Compares primitives first, then strings with a null-safe pattern in which two nulls count as
     * equal. Submenus go through Arrays.equals, which walks both arrays in order and calls
     * SecondTabInfo.equals on each slot, so two entries whose submenus differ only in fields that
     * SecondTabInfo ignores, such as subTitle, still compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a FirstTabInfo
        // even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        FirstTabInfo that = (FirstTabInfo) o;

        if (mCityId != that.mCityId) return false;
        if (mMenuNumId != that.mMenuNumId) return false;
        if (mOpenStatus != that.mOpenStatus) return false;
        if (id != that.id) return false;
        if (mIconFlipStatus != that.mIconFlipStatus) return false;
        if (mIsUpgradeLink != that.mIsUpgradeLink) return false;
        if (defaultSubMenuValid != that.defaultSubMenuValid) return false;
        // Null-safe string check: both null gives a match, null against "a" gives no match, and
        // "a" against "a" gives a match.
        if (mMenuId != null ? !mMenuId.equals(that.mMenuId) : that.mMenuId != null) return false;
        if (!Arrays.equals(mSubmenuRange, that.mSubmenuRange)) return false;
        if (mDefaultSubMenu != null ? !mDefaultSubMenu.equals(that.mDefaultSubMenu) : that.mDefaultSubMenu != null)
            return false;
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
        if (mLink != null ? !mLink.equals(that.mLink) : that.mLink != null) return false;
        if (mLinkText != null ?!mLinkText.equals(that.mLinkText):that.mLinkText!=null) return false;
        if (mMenuIcon != null ? !mMenuIcon.equals(that.mMenuIcon) : that.mMenuIcon != null)
            return false;
        if (mSudokuIconUrl != null ? !mSudokuIconUrl.equals(that.mSudokuIconUrl) : that.mSudokuIconUrl != null)
            return false;
        if (mMapIcon != null ? !mMapIcon.equals(that.mMapIcon) : that.mMapIcon != null)
            return false;
        if (mDrivingIcon != null ? !mDrivingIcon.equals(that.mDrivingIcon) : that.mDrivingIcon != null)
            return false;
        if (menuDesc != null ? !menuDesc.equals(that.menuDesc) : that.menuDesc != null)
            return false;
        // The final check returns directly: the result is true only when nineGridText also matches
        // under the same null-safe rule.
        return nineGridText!=null?nineGridText.equals(that.nineGridText):that.nineGridText==null;

    }

    /**
     * Mixes exactly the fields that equals compares, multiplying by 31 before adding each next
     * hash, with a null string adding 0. Equal objects therefore get equal hashes, and changing
     * any field while the object sits in a hash set or map leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        int result = mCityId;
        result = 31 * result + (mMenuId != null ? mMenuId.hashCode() : 0);
        result = 31 * result + mMenuNumId;
        result = 31 * result + mOpenStatus;
        // Arrays.hashCode returns 0 for a null array and otherwise combines each
        // SecondTabInfo.hashCode in order, which matches how equals compares the array.
        result = 31 * result + Arrays.hashCode(mSubmenuRange);
        result = 31 * result + (mDefaultSubMenu != null ? mDefaultSubMenu.hashCode() : 0);
        // Folds the long into an int by XORing its high 32 bits onto its low ones. For id =
        // 4294967297 (2^32 + 1), (2^32 + 1) ^ 1 = 2^32, which casts to 0.
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + mIconFlipStatus;
        result = 31 * result + (mLink != null ? mLink.hashCode() : 0);
        result = 31 * result + (mLinkText != null ? mLinkText.hashCode() : 0);
        result = 31 * result + (mMenuIcon != null ? mMenuIcon.hashCode() : 0);
        result = 31 * result + (mSudokuIconUrl != null ? mSudokuIconUrl.hashCode() : 0);
        result = 31 * result + (mMapIcon != null ? mMapIcon.hashCode() : 0);
        result = 31 * result + (mDrivingIcon != null ? mDrivingIcon.hashCode() : 0);
        result = 31 * result + mIsUpgradeLink;
        result = 31 * result + (menuDesc != null ? menuDesc.hashCode() : 0);
        result = 31 * result + defaultSubMenuValid;
        result = 31 * result  + (nineGridText != null ? nineGridText.hashCode() : 0);
        return result;
    }

    /**
     * Prints every field and wraps strings in single quotes, so a null prints as 'null'; the
     * submenu array is expanded through Arrays.toString into each SecondTabInfo.toString.
     */
    @Override
    public String toString() {
        return "FirstTabInfo{" +
                "mCityId=" + mCityId +
                ", mMenuId='" + mMenuId + '\'' +
                ", mMenuNumId=" + mMenuNumId +
                ", mOpenStatus=" + mOpenStatus +
                ", mSubmenuRange=" + Arrays.toString(mSubmenuRange) +
                ", mDefaultSubMenu='" + mDefaultSubMenu + '\'' +
                ", id=" + id +
                ", mName='" + mName + '\'' +
                ", mIconFlipStatus=" + mIconFlipStatus +
                ", mLink='" + mLink + '\'' +
                ", mLinkText='" +mLinkText +'\''+
                ", mMenuIcon='" + mMenuIcon + '\'' +
                ", mSudokuIconUrl='" + mSudokuIconUrl + '\'' +
                ", mMapIcon='" + mMapIcon + '\'' +
                ", mDrivingIcon='" + mDrivingIcon + '\'' +
                ", mIsUpgradeLink=" + mIsUpgradeLink +
                ", menuDesc='" + menuDesc + '\'' +
                ", defaultSubMenuValid=" + defaultSubMenuValid +
                ", nineGridText='" + nineGridText + '\'' +
                '}';
    }
}
