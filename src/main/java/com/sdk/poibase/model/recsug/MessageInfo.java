package com.sdk.poibase.model.recsug;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One step of the AI search's progress list: title, text, state (0 waiting, 1 running, 2 done) and line style. */
public class MessageInfo implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("status")
    public int status;
    @SerializedName("line_type")
    public int lineType;
}
