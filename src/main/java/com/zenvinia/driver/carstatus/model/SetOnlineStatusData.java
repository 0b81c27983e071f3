/*
 * Gson model for the authorization part of the go-online response, holding dialog button texts and
 * links, a verify flag and a face-session id that is nested under the "auth_data" key of
 * SetOnlineStatusResponse.
 */
package com.zenvinia.driver.carstatus.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SetOnlineStatusData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Constant value 1; need_verify is a plain int, so any other value simply fails an equality
     * check against it.
     */
    public static final int FLAG_VERIFY_FACE = 1;
    @SerializedName("btn_left")
    public String btn_left;
    @SerializedName("btn_right")
    public String btn_right;
    @SerializedName("left_url")
    public String left_url;
    /**
     * The JSON key "msg" is mapped onto a differently named field.
     */
    @SerializedName("msg")
    public String dialog_msg;
    @SerializedName("right_url")
    public String right_url;
    @SerializedName("need_verify")
    public int need_verify;

    @SerializedName("face_session")
    public String faceSession;// 面部识别session id
    public String phone;
}
