package com.didi.unifylogin.base.net.pojo.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A page of explanation the server asks the login to show before going on. */
public class PromptPageData implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subTitle;
    @SerializedName("sub_second_title")
    private String subSecondTitle;
    @SerializedName("contents")
    private List<PromptContent> contents;
    @SerializedName("btn_str")
    private String btnStr;

    public String getTitle() { return title; }

    public String getSubTitle() { return subTitle; }

    public String getSubSecondTitle() { return subSecondTitle; }

    public List<PromptContent> getContents() { return contents; }

    public String getBtnStr() { return btnStr; }
}
