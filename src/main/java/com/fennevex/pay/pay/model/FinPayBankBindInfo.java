/*
 * Holds one bank-card binding as four String fields, which Gson reads from and writes to JSON
 * under the snake_case keys in the annotations.
 */
package com.fennevex.pay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinPayBankBindInfo implements Serializable {

    @SerializedName("card_type")
    public String card_type;

    @SerializedName("bind_channel_type")
    public String bind_channel_type;

    @SerializedName("bank_code")
    public String bank_code;

    @SerializedName("bind_payment_type")
    public String bind_payment_type;
}
