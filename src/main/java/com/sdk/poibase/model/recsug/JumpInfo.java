/*
 * Serializable link model that Gson fills from the keys "icon", "content", "type", "url" and
 * "layout_type"; every field is a public string that stays null when its key is absent.
 */
package com.sdk.poibase.model.recsug;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JumpInfo implements Serializable {

    @SerializedName("icon")
    public String icon;

    @SerializedName("content")
    public String content;

    @SerializedName("type")
    public String type;

    @SerializedName("url")
    public String url;

    @SerializedName("layout_type")
    public String layoutType;

    /**
     * Quotes every value, so a missing field prints as 'null' rather than being dropped from the
     * output.
     */
    @Override
    public String toString() {
        return "JumpInfo{"
                + "icon='" + icon + '\''
                + ", content='" + content + '\''
                + ", type='" + type + '\''
                + ", url='" + url + '\''
                + ", layoutType='" + layoutType + '\''
                + '}';
    }



}
