/*
 * Host and optional path pair, read from JSON through Gson field names.
 */
package com.zenvinia.sdk.filter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WhiteUrl implements Serializable {
    @SerializedName("host")
    public String host;
    @SerializedName("path")
    public String path;
}
