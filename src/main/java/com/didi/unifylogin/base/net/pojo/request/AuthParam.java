package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Sign-in with a third party's token. */
public class AuthParam extends BaseParam {
    @SerializedName("auth_channel")
    private String authChannel;
    @SerializedName("id_token")
    private String idToken;

    public AuthParam(Context context, int scene) {
        super(context, scene);
    }

    public String getAuthChannel() { return authChannel; }

    public AuthParam setAuthChannel(String authChannel) { this.authChannel = authChannel; return this; }

    public String getIdToken() { return idToken; }

    public AuthParam setIdToken(String idToken) { this.idToken = idToken; return this; }

    public String getChannel() { return authChannel; }
}
