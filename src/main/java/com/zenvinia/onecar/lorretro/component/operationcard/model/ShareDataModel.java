/*
 * Holds a share payload as Gson-mapped strings, and can fill itself in place from JSON text.
 */
package com.zenvinia.onecar.lorretro.component.operationcard.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareDataModel implements Serializable {
    public String type;
    public String title;
    public String image;
    public String description;
    public String miniprogramType;
    /**
     * These three fields use lowercase JSON keys; the others are read under their Java names, such
     * as "miniprogramType".
     */
    @SerializedName("apppath")
    public String appPath;
    @SerializedName("webpageurl")
    public String webPageUrl;
    @SerializedName("appid")
    public String appId;

    /**
     * Fills the fields from the JSON text of a share payload; empty or malformed text changes
     * nothing.
     */
    public void parse(String json) {
        // Null or empty text returns at once and leaves the fields unchanged.
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            // A fresh Gson is built on every call; text that Gson maps to null, such as "null",
            // returns without changes.
            ShareDataModel model = new Gson().fromJson(json, ShareDataModel.class);
            if (model == null) {
                return;
            }
            // All eight fields are copied, so a key missing from the JSON sets its field to null.
            // For example, {"title":"a"} leaves only title set.
            type = model.type;
            title = model.title;
            image = model.image;
            description = model.description;
            miniprogramType = model.miniprogramType;
            appPath = model.appPath;
            webPageUrl = model.webPageUrl;
            appId = model.appId;
        } catch (JsonParseException e) {
            // keep the current values
        }
    }
}
