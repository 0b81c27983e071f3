package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** What the server says about a phone number before login: its roles and how it may sign in. */
public class GateKeeperResponse extends BaseResponse {
    @SerializedName("roles")
    public List<Role> roles;
    @SerializedName("usertype")
    public int usertype = -1;
    @SerializedName("credential")
    public String credential;
    @SerializedName("email")
    public String email;
    @SerializedName("support_password")
    public int support_password;
    @SerializedName("face_des")
    public FaceDes faceDes;

    public static class Role implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("text")
        public String text;
        @SerializedName("login_type")
        public int login_type;
    }

    public static class FaceDes implements Serializable {
        @SerializedName("text")
        public String text;
    }
}
