/*
 * Gson model for one entry: JSON text becomes titleText and url becomes jumpUrl; missing keys
 * leave them null.
 */
package com.zenvinia.driver.pages.settings.about.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AboutInfo implements Serializable {

    @SerializedName("text")
    public String titleText;
    @SerializedName("url")
    public String jumpUrl;
}
