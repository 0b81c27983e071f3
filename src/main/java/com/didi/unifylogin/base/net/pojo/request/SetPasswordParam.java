package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Setting a password. */
public class SetPasswordParam extends BaseParam {
    @SerializedName("cell")
    private String cell;
    @SerializedName("new_password")
    private String newPassword;
    @SerializedName("password_encrypt")
    private int passwordEncrypt;
    @SerializedName("ticket")
    private String ticket;

    public SetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public String getCell() { return cell; }

    public SetPasswordParam setCell(String cell) { this.cell = cell; return this; }

    public String getNewPassword() { return newPassword; }

    public SetPasswordParam setNewPassword(String newPassword) { this.newPassword = newPassword; return this; }

    public int getPasswordEncrypt() { return passwordEncrypt; }

    public SetPasswordParam setPasswordEncrypt(int passwordEncrypt) { this.passwordEncrypt = passwordEncrypt; return this; }

    public String getTicket() { return ticket; }

    public SetPasswordParam setTicket(String ticket) { this.ticket = ticket; return this; }
}
