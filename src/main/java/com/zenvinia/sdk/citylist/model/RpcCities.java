/*
 * Gson-mapped city-list response carrying a data version, a language tag and city groups, with
 * errno inherited from BaseResponse. getCities flattens the groups into one list and stamps each
 * city with its group's name and its split tags. The overload that takes product and display flags
 * first builds a per-group copy through getCityGroup and then flattens that copy. getLangInRequest
 * chooses the language tag to record with a response.
 */
package com.zenvinia.sdk.citylist.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.publicservice.kingflower.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.city.RpcCityGroup;

import java.util.ArrayList;

public class RpcCities extends BaseResponse {
    public static final String LANG_ZH_CN = "zh-CN";
    public static final String LANG_ZH_HK = "zh-HK";
    public static final String LANG_ZH_TW = "zh-TW";
    public static final String LANG_EN_US = "en-US";
    public static final String LANG_KO_KR = "ko-KR";


    /**
     * Returns the current locale code when it is one of the five listed tags and en-US otherwise;
     * for example, ja-JP gives en-US.
     */
    public static String getLangInRequest() {
        String lang = LocaleCodeHolder.getInstance().getCurrentLang();
        if (TextUtils.equals(lang, LANG_ZH_CN)|| TextUtils.equals(lang, LANG_ZH_HK)
                || TextUtils.equals(lang, LANG_ZH_TW)|| TextUtils.equals(lang, LANG_EN_US)
                    || TextUtils.equals(lang, LANG_KO_KR)) {
            return lang;
        }
        return LANG_EN_US;

    }
    @SerializedName("version")
    public int version;
    @SerializedName("lang")
    public String lang = LANG_ZH_CN;
    
    @SerializedName("groups")
    public ArrayList<RpcCityGroup> groups;

    /**
     * Returns null for a null context or when there are no groups; otherwise returns a new list,
     * which is empty if every group is null or empty. The cities are changed in place, since group
     * and tags are set on the shared objects.
     */
    public ArrayList<RpcCity> getCities(Context context) {
        if (context == null)
            return null;

        if (groups == null || groups.isEmpty())
            return null;

        ArrayList<RpcCity> allCities = new ArrayList<RpcCity>();
        for (RpcCityGroup rpcCityGroup : groups) {

            if (rpcCityGroup == null)
                continue;


            ArrayList<RpcCity> cities = rpcCityGroup.cities;
            if (cities == null || cities.isEmpty())
                continue;

            for (RpcCity rpcCity : rpcCityGroup.cities) {
                if (rpcCity == null)
                    continue;
                rpcCity.group = rpcCityGroup.getName(context);
                rpcCity.splitTags();
                allCities.add(rpcCity);
            }
        }

        return allCities;
    }

    public ArrayList<RpcCity> getCities(Context context, int productId, boolean isShowAllCity, boolean isGatherCity) {
        if (groups == null || groups.isEmpty())
            return null;
        // A temporary RpcCities holds the per-group results so the one-argument getCities can
        // flatten them, and this instance's groups list is not replaced.
        RpcCities cities = new RpcCities();
        cities.groups = new ArrayList<RpcCityGroup>();
        for (RpcCityGroup rpcCityGroup : groups) {
            if (rpcCityGroup != null)
                cities.groups.add(rpcCityGroup.getCityGroup(context, productId, isShowAllCity, isGatherCity));
        }
        return cities.getCities(context);
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    @Override
    public String toString()
    {
        return "{" + "errno=" + errno +
                ", version=" + version +
                ", groups=" + groups +
                '}';
    }
}
