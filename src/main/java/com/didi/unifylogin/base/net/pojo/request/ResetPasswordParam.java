package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Changing the password with the old one. */
public class ResetPasswordParam extends BaseParam {
    @SerializedName("cell")
    private String cell;
    @SerializedName("password")
    private String password;
    @SerializedName("new_password")
    private String newPassword;
    @SerializedName("password_encrypt")
    private int passwordEncrypt;
    @SerializedName("ticket")
    private String ticket;

    public ResetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public String getCell() { return cell; }

    public ResetPasswordParam setCell(String cell) { this.cell = cell; return this; }

    public String getPassword() { return password; }

    public ResetPasswordParam setPassword(String password) { this.password = password; return this; }

    public String getNewPassword() { return newPassword; }

    public ResetPasswordParam setNewPassword(String newPassword) { this.newPassword = newPassword; return this; }

    public int getPasswordEncrypt() { return passwordEncrypt; }

    public ResetPasswordParam setPasswordEncrypt(int passwordEncrypt) { this.passwordEncrypt = passwordEncrypt; return this; }

    public String getTicket() { return ticket; }

    public ResetPasswordParam setTicket(String ticket) { this.ticket = ticket; return this; }
}
