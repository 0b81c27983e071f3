package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Login with a password. */
public class SignInByPasswordParam extends BaseParam {
    @SerializedName("cell")
    private String cell;
    @SerializedName("password")
    private String password;
    @SerializedName("password_encrypt")
    private int passwordEncrypt;

    public SignInByPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public String getCell() { return cell; }

    public SignInByPasswordParam setCell(String cell) { this.cell = cell; return this; }

    public String getPassword() { return password; }

    public SignInByPasswordParam setPassword(String password) { this.password = password; return this; }

    public int getPasswordEncrypt() { return passwordEncrypt; }

    public SignInByPasswordParam setPasswordEncrypt(int passwordEncrypt) { this.passwordEncrypt = passwordEncrypt; return this; }
}
