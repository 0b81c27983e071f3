package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** What to show after a login (filler pages), in order. */
public class ActionResponse extends BaseResponse {
    @SerializedName("actions")
    public java.util.List<Action> actions;

    /** One page to show: its name and its config. */
    public static class Action implements java.io.Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("config")
        public org.json.JSONObject config;
    }
}
