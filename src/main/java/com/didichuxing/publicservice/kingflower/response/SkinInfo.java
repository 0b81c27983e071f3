/*
 * Display strings for a skin: background and button images, body content, button title and link,
 * and the toasts for success and failure. Each is a plain string read from its snake_case key, and
 * it is null when the key is absent.
 */
package com.didichuxing.publicservice.kingflower.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SkinInfo implements Serializable {

    @SerializedName("bg_url")
    public String bgUrl;

    @SerializedName("content")
    public String content;

    @SerializedName("btn_title")
    public String btnTitle;

    @SerializedName("btn_bg_url")
    public String btnBgUrl;

    @SerializedName("btn_url")
    public String btnUrl;

    @SerializedName("success_toast")
    public String successToast;

    @SerializedName("fail_toast")
    public String failToast;
}
