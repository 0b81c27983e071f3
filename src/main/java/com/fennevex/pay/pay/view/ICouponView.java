package com.fennevex.pay.pay.view;

import com.fennevex.pay.pay.listenter.CouponViewCallback;
import com.fennevex.pay.pay.model.FinPayCouponInfo;

/**
 * The coupon page: the coupons of the order, page by page.
 */
public interface ICouponView extends IPayBaseView {
    void setCallback(CouponViewCallback callback);

    void updateCouponInfo(FinPayCouponInfo couponInfo);
}
