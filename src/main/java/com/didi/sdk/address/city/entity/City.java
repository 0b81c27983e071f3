package com.didi.sdk.address.city.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.ListItemBase;
import com.zenvinia.rider.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Stands in for the address SDK's city entry of the city list (Gson-mapped): id, name, spelling,
 * search tags (one "|"-separated string split by splitTags) and the group letter it is listed under.
 */
public class City implements Serializable, ListItemBase {
    @SerializedName("cityid")
    public int cityId;
    @SerializedName("name")
    public String name;
    @SerializedName("spell")
    public String spell;
    @SerializedName("tags")
    public String tags;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    /** Group header (e.g. a letter); filled when the list is flattened. */
    public String group;
    public transient ArrayList<String> tagList;

    /** Splits tags ("a|b|c") into tagList. */
    public void splitTags() {
        tagList = new ArrayList<>();
        if (TextUtils.isEmpty(tags)) return;
        for (String t : tags.split("\\|")) {
            if (!TextUtils.isEmpty(t.trim())) tagList.add(t.trim());
        }
    }

    /** Whether the query matches the name, spelling or a tag (case-insensitive prefix for spelling and tags). */
    public boolean contains(String query) {
        if (TextUtils.isEmpty(query)) return false;
        String q = query.trim().toLowerCase(Locale.ROOT);
        if (name != null && name.toLowerCase(Locale.ROOT).contains(q)) return true;
        if (spell != null && spell.toLowerCase(Locale.ROOT).startsWith(q)) return true;
        if (tagList == null) splitTags();
        for (String t : tagList) {
            if (t.toLowerCase(Locale.ROOT).startsWith(q)) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "City{" + cityId + ", " + name + "}";
    }

    /** Row layout of the city list (group header and city name). */
    @Override
    public int getLayoutId() {
        return R.layout.poi_one_address_city_list_item;
    }
}
