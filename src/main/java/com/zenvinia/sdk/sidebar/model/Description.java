/*
 * Holds an id, a description text and an entrance id read by Gson; the class exposes no accessors.
 */
package com.zenvinia.sdk.sidebar.model;

import com.google.gson.annotations.SerializedName;

public class Description {

    @SerializedName("id")
    private long id;

    @SerializedName("desc")
    private String desc;

    @SerializedName("entranceId")
    private String entranceId;

}
