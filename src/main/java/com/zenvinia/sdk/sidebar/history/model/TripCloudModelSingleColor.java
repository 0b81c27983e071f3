/*
 * Holds an icon URL, a text, and background and text colour strings, each mapped from its
 * snake_case JSON key.
 */
package com.zenvinia.sdk.sidebar.history.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TripCloudModelSingleColor implements Serializable {

    @SerializedName("icon")
    public String iconUrl;

    @SerializedName("text")
    public String text;

    @SerializedName("background_color")
    public String bgColor;

    @SerializedName("text_color")
    public String textColor;

}
