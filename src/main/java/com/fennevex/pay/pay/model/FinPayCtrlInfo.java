package com.fennevex.pay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Controls of the password pages: whether a pay password is set (else set_password_url opens the
 * setting page), whether it is locked (display_message tells why), whether the encryption key must
 * be refreshed, and where "forgot password" leads.
 */
public class FinPayCtrlInfo implements Serializable {
    @SerializedName("has_pay_password")
    public boolean has_pay_password;
    @SerializedName("set_password_url")
    public String set_password_url;
    @SerializedName("is_pay_password_locked")
    public boolean is_pay_password_locked;
    @SerializedName("display_message")
    public String display_message;
    @SerializedName("is_need_refresh_key")
    public boolean is_need_refresh_key;
    @SerializedName("forget_password_url")
    public String forget_password_url;
}
