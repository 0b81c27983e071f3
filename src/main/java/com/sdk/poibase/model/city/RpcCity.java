package com.sdk.poibase.model.city;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.ListItemBase;
import com.zenvinia.rider.R;

import java.io.Serializable;

/** Stands in for the missing city model of the city list (id, name, centre, group). */
public class RpcCity implements Serializable, ListItemBase {
    private static final long serialVersionUID = 1L;

    @SerializedName("cityid")
    public int cityId;

    @SerializedName("name")
    public String name;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;
    /** Coordinate system of lat/lng (e.g. "gcj02", "wgs84"); may be empty. */
    public String coordinate_type;

    /** Display name of the group (letter) the city is listed under. */
    public String group;
    /** Country the city lies in, and the city/country names in the second display language. */
    public String country_name;
    public String extra_city_name;
    public String extra_country_name;
    /** 1 when the city lies outside the user's home country (listed under roaming). */
    @SerializedName("is_roaming")
    public int isRoaming;
    /** Pinyin spelling of the name, matched by the city search. */
    public String cityNamePinyin;
    /** The city's tags as one string. */
    public String tags;

    public RpcCity() {
    }

    /** Row layout of the city list. */
    @Override
    public int getLayoutId() {
        return R.layout.poi_one_address_city_list_item;
    }

    public boolean isRoamingCity() {
        return isRoaming == 1;
    }

    /** True when the name (or the second-language name) contains the keyword, ignoring case. */
    public boolean contains(String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return false;
        }
        String k = keyword.toLowerCase();
        return (name != null && name.toLowerCase().contains(k))
                || (extra_city_name != null && extra_city_name.toLowerCase().contains(k));
    }

    /** Splits the city's tag string into its parts; the list here carries no tags. */
    public void splitTags() {
    }

    @Override
    public String toString() {
        return "RpcCity{cityId=" + cityId + ", name=" + name + "}";
    }
}
