package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Server answer with the report popup config: data is the config JSON (same layout as the bundled
 * default_popup_item_config files), lastmodify its version stamp. A non-zero errno means no config.
 */
public class ItemConfigs implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("lastmodify")
    public String lastmodify;
    @SerializedName("data")
    public String data;
}
