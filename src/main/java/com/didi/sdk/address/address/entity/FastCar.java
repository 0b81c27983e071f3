/*
 * Gson entity read from the keys "open", "enter_name", "msg" and "bill_ability"; open and
 * billAbility arrive as ints, not booleans, and toString lists all four.
 */
package com.didi.sdk.address.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FastCar implements Serializable {

    @SerializedName("open")
    public int    open;
    @SerializedName("enter_name")
    public String enterName;
    @SerializedName("msg")
    public String msg;
    @SerializedName("bill_ability")
    public int    billAbility;// 下单能力

    @Override
    public String toString() {
        return "FastCar{" +
                "open=" + open +
                ", billAbility=" + billAbility +
                ", enterName='" + enterName + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
