/*
 * Gson-mapped, serializable model of a law notice: content, title, and link text and URL read from
 * the JSON keys link_text and link_url, exposed through getters only.
 */
package com.zenvinia.sdk.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LawInfo implements Serializable {

    private String content;
    @SerializedName(value = "link_text")
    private String linkText;
    @SerializedName(value = "link_url")
    private String linkUrl;
    private String title;

    public String getContent() {
        return content;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }
}
