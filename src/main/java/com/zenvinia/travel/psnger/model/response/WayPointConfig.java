/*
 * Serializable holder of four strings, each bound by Gson from the JSON key named in its
 * @SerializedName annotation, with no parsing logic of its own.
 */
package com.zenvinia.travel.psnger.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WayPointConfig implements Serializable {

    @SerializedName("title") public String title;
    @SerializedName("icon") public String icon;
    @SerializedName("tips") public String tips;
    @SerializedName("button") public String button;
}
