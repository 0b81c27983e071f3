package com.fennevex.pay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** One page of the discounts the user may pick; is_last_page "1" on the last page. */
public class FinPayCouponInfo implements Serializable {
    @SerializedName("discount_list")
    public List<FinPayDiscount> discount_list;
    @SerializedName("is_last_page")
    public String is_last_page;
}
