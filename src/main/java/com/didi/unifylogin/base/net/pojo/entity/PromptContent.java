package com.didi.unifylogin.base.net.pojo.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One line of a prompt page: its type, a tag and the message. */
public class PromptContent implements Serializable {
    @SerializedName("type")
    private int type;
    @SerializedName("tag")
    private String tag;
    @SerializedName("msg")
    private String msg;

    public int getType() { return type; }

    public PromptContent setType(int type) { this.type = type; return this; }

    public String getTag() { return tag; }

    public PromptContent setTag(String tag) { this.tag = tag; return this; }

    public String getMsg() { return msg; }

    public PromptContent setMsg(String msg) { this.msg = msg; return this; }
}
