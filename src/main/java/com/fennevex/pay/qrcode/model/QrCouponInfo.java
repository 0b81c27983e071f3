package com.fennevex.pay.qrcode.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCouponInfo implements Serializable {
    @SerializedName("desc")
    public String desc;
    @SerializedName("discount_amount")
    public String discount_amount;
    @SerializedName("discount_type")
    public String discount_type;

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("discount_amount", discount_amount);
            obj.put("discount_type", discount_type);
            obj.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
