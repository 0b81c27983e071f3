package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Filling in the user's name and email. */
public class SetEmailParam extends BaseParam {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("new_email")
    private String newEmail;
    @SerializedName("promo_code")
    private String promoCode;
    @SerializedName("ticket")
    private String ticket;

    public SetEmailParam(Context context, int scene) {
        super(context, scene);
    }

    public String getFirstName() { return firstName; }

    public SetEmailParam setFirstName(String firstName) { this.firstName = firstName; return this; }

    public String getLastName() { return lastName; }

    public SetEmailParam setLastName(String lastName) { this.lastName = lastName; return this; }

    public String getNewEmail() { return newEmail; }

    public SetEmailParam setNewEmail(String newEmail) { this.newEmail = newEmail; return this; }

    public String getPromoCode() { return promoCode; }

    public SetEmailParam setPromoCode(String promoCode) { this.promoCode = promoCode; return this; }

    public String getTicket() { return ticket; }

    public SetEmailParam setTicket(String ticket) { this.ticket = ticket; return this; }
}
