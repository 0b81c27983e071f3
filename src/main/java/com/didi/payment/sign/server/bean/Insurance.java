package com.didi.payment.sign.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The payment insurance footer of the sign list: shown when isShow is 1, with an icon, a
 * highlighted text, an arrow and the page the text opens; check is 1 when the user is insured.
 */
public class Insurance implements Serializable {
    @SerializedName("is_show")
    public int isShow;
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("arrow_url")
    public String arrowUrl;
    @SerializedName("rich_text")
    public String richText;
    @SerializedName("text_url")
    public String textUrl;
    @SerializedName("check")
    public int check;
}
