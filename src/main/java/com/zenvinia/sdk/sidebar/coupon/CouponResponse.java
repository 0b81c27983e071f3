/*
 * Gson tree for the coupon endpoint. errno and errmsg sit at the top level, and data holds the
 * kcard info, the discount list and the dynamic menu list; any of them is null when its key is
 * absent.
 */
package com.zenvinia.sdk.sidebar.coupon;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.sdk.sidebar.coupon.kcard.KcardInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponResponse implements Serializable {

    /**
     * Payload block that CouponStore hands to listeners as a whole.
     */
    public static class Data implements Serializable {

        @SerializedName("kcard_info")
        public KcardInfo kcardInfo;

        @SerializedName("discount_info")
        public ArrayList<CouponInfo> couponInfoList;

        @SerializedName("dynamic_menus")
        public ArrayList<DynamicMenus> dynamicMenus;
    }

    @SerializedName("data")
    public Data data;

    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;
}
