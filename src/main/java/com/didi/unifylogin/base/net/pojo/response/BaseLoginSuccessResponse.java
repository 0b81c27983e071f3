package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** A reply that can finish a login: the ticket and who the user is. */
public class BaseLoginSuccessResponse extends BaseResponse {
    @SerializedName("ticket")
    public String ticket;
    @SerializedName("uid")
    public long uid;
    @SerializedName("cell")
    public String cell;
    @SerializedName("email")
    public String email;
    @SerializedName("role")
    public int role = -1;
    @SerializedName("usertype")
    public int usertype = -1;
    @SerializedName("country_id")
    public int countryId;
    @SerializedName("credential")
    public String credential;
    @SerializedName("verify_session_id")
    public String verifySessionId;
    @SerializedName("status_data")
    public StatusData statusData;

    public StatusData getStatusData() { return statusData; }

    /** A notice the server asks to show after login (e.g. a second check), with its two buttons. */
    public static class StatusData implements java.io.Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("button_content_agree")
        public String buttonContentAgree;
        @SerializedName("button_content_disagree")
        public String buttonContentDisagree;
    }
}
