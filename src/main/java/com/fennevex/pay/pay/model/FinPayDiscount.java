package com.fennevex.pay.pay.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A coupon (discount) the user picked for a fin pay; passed between pages as a Serializable extra. */
public class FinPayDiscount implements Serializable {
    public String unique_id;
    /** Text of the coupon row on the coupon page. */
    @SerializedName("name")
    public String name;
    /** "1" usable, "2" shown but not usable. */
    public String display_type;
    /** "1" when this discount is applied to the pay. */
    public String selected;
    /** Opaque coupon data to send back with the pay view params. */
    @SerializedName("coupon_extra_data")
    public String couponExtraData;

    /** A discount with an id that is not marked unusable. */
    public boolean isAvaiable() {
        return !TextUtils.isEmpty(unique_id) && !"2".equals(display_type);
    }

    public boolean isSelected() {
        return "1".equals(selected);
    }
}
