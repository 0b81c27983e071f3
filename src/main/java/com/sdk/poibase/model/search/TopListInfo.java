/*
 * Gson-mapped entry whose displayName comes from the JSON key "short_name", not from
 * "displayname".
 */
package com.sdk.poibase.model.search;

import com.google.gson.annotations.SerializedName;

public class TopListInfo {

    @SerializedName("cid")
    public String cid;

    @SerializedName("short_name")
    public String displayName;

    @SerializedName("sub_entry")
    public String subEntry;
}
