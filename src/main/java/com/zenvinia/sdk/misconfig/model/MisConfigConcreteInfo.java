/*
 * Gson-mapped model of one configuration payload: tab ordering and base tabs, red dots, start-up
 * dots, icons, opEnter entries, city and country ids, currency, a UTC offset and free-form custom
 * tags. Gson fills the fields by their @SerializedName keys, and callers then read them through
 * getters. Most fields also have setters for replacing a value after parsing. MisConfigInfo
 * reaches an instance through its data object's oneConf member. equals and hashCode look at only
 * some of the fields, so two instances can compare equal while differing in others.
 */
package com.zenvinia.sdk.misconfig.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.zenvinia.sdk.misconfig.model.tab.FirstTabInfo;
import com.zenvinia.sdk.misconfig.model.tab.TabSortInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商用配置页实际数据
 *
 */
public class MisConfigConcreteInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "cityId")
    private int mCityId;

    @SerializedName(value = "menuList")
    private TabSortInfo[] mTabSortInfo;

    @SerializedName(value = "baseConf")
    private ArrayList<FirstTabInfo> mFirstTabInfo;

    @SerializedName(value = "redDot")
    private List<RedDot> mRedDot;

    @SerializedName(value = "startUps")
    private List<StartUpRedDot> mStartUpRedDot;

    private int isOversea;

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Currency getCurrency() {
        return currency;
    }

    @SerializedName(value = "currency")
    private Currency currency;


    /**
     * No setter exists, so this keeps 0 unless the JSON carries utcOffset.
     */
    @SerializedName(value = "utcOffset")
    private int utcOffset;

    @SerializedName(value = "cornerIcon")
    private List<CornerIcon> mCornerIcon;

    @SerializedName(value = "opEnter")
    private Operation[] mOpEnter;

    @SerializedName(value = "carIcon")
    private List<CarIcon> mCarIcon;

    @SerializedName(value = "smooth")
    private Smooth mSmooth;

    @SerializedName(value = "extTag")
    private ExtTag mExtTag;

    @SerializedName(value = "countryId")
    private int mCountryId;

    @SerializedName(value = "countryIsoCode")
    private String mCountryIsoCode;

    /**
     * Kept as a raw JsonObject rather than a typed model, so any keys under customTag survive
     * parsing and callers must look them up by name.
     */
    @SerializedName(value = "customTag")
    private JsonObject mCustomTag;

    @SerializedName(value = "defaultSelectMenu")
    private DefaultSelectMenu defaultSelectMenu;

    @SerializedName(value = "extraMenus")
    private ExtraBizInfo[] extraBizInfo;

    public JsonObject getCustomTag() {
        return mCustomTag;
    }

    public int getCityId() {
        return mCityId;
    }

    public void setCityid(int cityId) {
        this.mCityId = cityId;
    }

    /**
     * Returns the stored list itself, as the other list and array getters here do, so edits
     * through the returned reference change this object and its equals and hashCode results.
     */
    public List<RedDot> getRedDot() {
        return mRedDot;
    }

    public void setRedDot(List<RedDot> redDot) {
        this.mRedDot = redDot;
    }

    public List<StartUpRedDot> getStartUpRedDot() {
        return mStartUpRedDot;
    }

    public void setStartUpRedDot(List<StartUpRedDot> startUpRedDot) {
        this.mStartUpRedDot = startUpRedDot;
    }

    public int getIsOversea() {
        return isOversea;
    }

    public TabSortInfo[] getTabSortInfo() {
        return mTabSortInfo;
    }

    public void setTabSortInfo(TabSortInfo[] tabSortInfo) {
        mTabSortInfo = tabSortInfo;
    }

    public ArrayList<FirstTabInfo> getFirstTabInfo() {
        return mFirstTabInfo;
    }

    public void setFirstTabInfo(ArrayList<FirstTabInfo> firstTabInfo) {
        this.mFirstTabInfo = firstTabInfo;
    }

    public List<CornerIcon> getCornerIcon() {
        return mCornerIcon;
    }

    public void setCornerIcon(List<CornerIcon> cornerIcon) {
        this.mCornerIcon = cornerIcon;
    }

    public Operation[] getOpEnter() {
        return mOpEnter;
    }

    public void setOpEnter(Operation[] opEnter) {
        this.mOpEnter = opEnter;
    }

    public List<CarIcon> getCarIcon() {
        return mCarIcon;
    }

    public void seCarIcon(List<CarIcon> carIcon) {
        mCarIcon = carIcon;
    }

    public Smooth getSmooth() {
        return mSmooth;
    }

    public void setSmooth(Smooth smooth) {
        this.mSmooth = smooth;
    }

    public ExtTag getExtTag() {
        return mExtTag;
    }

    public void setExtTag(ExtTag extTag) {
        this.mExtTag = extTag;
    }

    public int getCountryId() {
        return mCountryId;
    }

    public void setCountryId(int countryId) {
        this.mCountryId = countryId;
    }

    public String getCountryIsoCode() {
        return mCountryIsoCode;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        this.mCountryIsoCode = countryIsoCode;
    }

    public DefaultSelectMenu getDefaultSelectMenu() {
        return defaultSelectMenu;
    }

    public void setDefaultSelectMenu(DefaultSelectMenu defaultSelectMenu) {
        this.defaultSelectMenu = defaultSelectMenu;
    }

    public String getOpneId() {
        return openid;
    }

    public ExtraBizInfo[] getExtraBizInfo() {
        return extraBizInfo;
    }

    public void setExtraBizInfo(ExtraBizInfo[] extraBizInfo) {
        this.extraBizInfo = extraBizInfo;
    }

    @SerializedName(value = "openid")
    private String openid;

    /**
     * Public and left out of equals, hashCode and toString, so changes here are invisible to
     * comparisons and to the logged form of this object.
     */
    @SerializedName(value = "tab_list")
    public List<TabInfo> tabList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match through getClass means a subclass instance never equals a plain
        // MisConfigConcreteInfo, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        MisConfigConcreteInfo that = (MisConfigConcreteInfo) o;

        // countryId is compared here but not folded into hashCode; this stays consistent because
        // hashCode draws only on fields that equals also compares.
        if (mCityId != that.mCityId) return false;
        if (mCountryId != that.mCountryId) return false;
        // Arrays.equals compares element by element with each element's equals, treats two null
        // arrays as equal, and treats a null array and an empty one as different.
        if (!Arrays.equals(mTabSortInfo, that.mTabSortInfo)) return false;
        // List.equals is order-sensitive and uses RedDot.equals, so the same dots in another
        // order, or one dot whose click state changed, make the configs unequal.
        if (mRedDot != null ? !mRedDot.equals(that.mRedDot) : that.mRedDot != null) return false;
        if (!Arrays.equals(mOpEnter, that.mOpEnter)) return false;
        if (mCornerIcon != null ? !mCornerIcon.equals(that.mCornerIcon) : that.mCornerIcon != null)
            return false;
        if (mCarIcon != null ? !mCarIcon.equals(that.mCarIcon) : that.mCarIcon != null)
            return false;
        if (mSmooth != null ? !mSmooth.equals(that.mSmooth) : that.mSmooth != null) return false;
        // First tabs, start-up dots, currency, utcOffset, countryIsoCode, customTag,
        // defaultSelectMenu, extraBizInfo, openid, isOversea and tabList are never checked, so
        // they cannot affect the result.
        return mExtTag != null ? mExtTag.equals(that.mExtTag) : that.mExtTag == null;

    }

    public int getUtcOffset() {
        return utcOffset;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier fold with wrapping int overflow. A null array adds 0 while an empty
        // one adds Arrays.hashCode's 1, so those two cases hash differently, just as equals tells
        // them apart.
        int result = mCityId;
        result = 31 * result + (mTabSortInfo != null ? Arrays.hashCode(mTabSortInfo) : 0);
        result = 31 * result + (mRedDot != null ? mRedDot.hashCode() : 0);
        result = 31 * result + (mOpEnter != null ? Arrays.hashCode(mOpEnter) : 0);
        result = 31 * result + (mCornerIcon != null ? mCornerIcon.hashCode() : 0);
        result = 31 * result + (mCarIcon != null ? mCarIcon.hashCode() : 0);
        result = 31 * result + (mSmooth != null ? mSmooth.hashCode() : 0);
        result = 31 * result + (mExtTag != null ? mExtTag.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        // Covers most fields but leaves out isOversea and tabList; arrays go through
        // Arrays.toString so their elements print rather than an identity hash.
        return "MisConfigConcreteInfo{" +
                "mCityId=" + mCityId +
                ", mTabSortInfo=" + Arrays.toString(mTabSortInfo) +
                ", mFirstTabInfo=" + mFirstTabInfo +
                ", mRedDot=" + mRedDot +
                ", mStartUpRedDot=" + mStartUpRedDot +
                ", mOpEnter=" + Arrays.toString(mOpEnter) +
                ", mCornerIcon=" + mCornerIcon +
                ", mCarIcon=" + mCarIcon +
                ", mSmooth=" + mSmooth +
                ", mExtTag=" + mExtTag +
                ", mCountryId=" + mCountryId +
                ", mCountryIsoCode='" + mCountryIsoCode + '\'' +
                ", mCustomTag=" + mCustomTag +
                ", defaultSelectMenu=" + defaultSelectMenu +
                ", extraBizInfo=" + Arrays.toString(extraBizInfo) +
                ", currency=" + currency +
                ", openid='" + openid + '\'' +
                ", utcOffset=" + utcOffset +
                '}';
    }
}
