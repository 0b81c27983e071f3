package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.poi.AddressAttribute;

import java.io.Serializable;
import java.util.ArrayList;

/** The guide entry of a station card: its text, the text's styles and the page it opens. */
public class StationGuideinfo implements Serializable {
    @SerializedName("guide_content")
    public String guideContent;
    @SerializedName("content_attribute")
    public ArrayList<AddressAttribute> contentAttribute;
    @SerializedName("guide_url")
    public String guideUrl;
}
