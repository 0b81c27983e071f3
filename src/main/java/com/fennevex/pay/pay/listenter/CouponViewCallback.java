package com.fennevex.pay.pay.listenter;

import com.fennevex.pay.pay.model.FinPayDiscount;

/**
 * Reports the coupon index and the selected discount separately.
 */
public interface CouponViewCallback extends BaseViewCallback {
    /**
     * 优惠卷选择改变时
     * @param idx 优惠卷索引
     */
    void onCouponIndexChanged(int idx);

    /**
     * 优惠卷选择切换时
     * @param discount 优惠券
     */
    void onCouponSelected(FinPayDiscount discount);
}
