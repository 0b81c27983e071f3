package com.zenvinia.travel.psnger.model.response.wait;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The heading of the "more choices" guide card shown while waiting for a driver. */
public class GuidePackage implements Serializable {

    @SerializedName("title")
    public String title;
    @SerializedName("sub_title")
    public String subTitle;
}
