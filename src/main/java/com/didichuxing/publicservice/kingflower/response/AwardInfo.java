/*
 * Award settings from the response: the award method, a countdown, and the flag that says whether
 * coupons are still sent after the pop is closed.
 */
package com.didichuxing.publicservice.kingflower.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AwardInfo implements Serializable {
    @SerializedName("award_method")
    public int awardMethod;

    @SerializedName("countdown")
    public int countdown;

    // 关闭pop后仍然发券（0关闭，1打开）
    @SerializedName("is_send_close")
    public int isCloseGetCoupons;

    /**
     * Returns true only for exactly 1, and false for 0 or any other value. It reads its argument,
     * not the field, so callers must pass isCloseGetCoupons themselves.
     */
    public boolean getCouponOrNot(int isCloseGetCoupons) {
        if (isCloseGetCoupons == 1) {
            return true;
        } else {
            return false;
        }
    }
}
