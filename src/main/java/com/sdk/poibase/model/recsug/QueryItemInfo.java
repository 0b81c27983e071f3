/*
 * Serializable entry in a query list, which Gson fills from JSON with display text, a category
 * code, an icon, two colour strings and a type string. The public constants are fixed type keys;
 * nothing in this class compares type with them, so that matching is left to callers.
 */
package com.sdk.poibase.model.recsug;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueryItemInfo implements Serializable {
    /**
     * Type keys are raw strings, so any check against type must use equals rather than ==, because
     * Gson builds new String instances when it parses.
     */
    public static final String POI_LOCATION = "my_pos";
    public static final String POI_COMPANY = "company";
    public static final String POI_HOME = "home";

    public static final String POI_COLLECTION = "poi_collect";
    public static final String POI_TOP_LIST = "top_list";

    @SerializedName("displayname")
    public String displayName;

    @SerializedName("category_code")
    public String categoryCode;

    @SerializedName("icon")
    public String icon;

    @SerializedName("content_color")
    public String contentColor;

    @SerializedName("background_color")
    public String backgroundColor;

    @SerializedName("type")
    public String type;


    /**
     * The output is labelled QueryInfo rather than with the class name.
     */
    @Override
    public String toString() {
        return "QueryInfo{"
                + "displayName='" + displayName + '\''
                + ", categoryCode='" + categoryCode + '\''
                + ", icon='" + icon + '\''
                + ", contentColor='" + contentColor + '\''
                + ", backgroundColor='" + backgroundColor + '\''
                + ", type='" + type + '\''
                + '}';
    }

}
