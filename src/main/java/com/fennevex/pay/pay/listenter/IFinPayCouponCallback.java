/*
 * Single-method callback that delivers a FinPayDiscount as the coupon result.
 */
package com.fennevex.pay.pay.listenter;

import com.fennevex.pay.pay.model.FinPayDiscount;

public interface IFinPayCouponCallback {
    /**
     * 优惠卷的回调
     */
    void onCouponResult(FinPayDiscount discount);
}
