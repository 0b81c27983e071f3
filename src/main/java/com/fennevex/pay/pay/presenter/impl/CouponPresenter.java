/*
 * Presents a paged coupon list. onEvent sets the first page, showCouponInfo appends later pages to
 * it, and index changes ask the HTTP manager for more coupons under this presenter's event id.
 * Selecting a coupon routes back with the chosen discount; closing routes back without data.
 */
package com.fennevex.pay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.fennevex.pay.pay.listenter.CouponViewCallback;
import com.fennevex.pay.pay.model.FinPayCouponInfo;
import com.fennevex.pay.pay.model.FinPayDiscount;
import com.fennevex.pay.pay.net.FinPayHttpManager;
import com.fennevex.pay.pay.presenter.IPresenter;
import com.fennevex.pay.pay.view.FinPayCouponView;
import com.fennevex.pay.pay.view.ICouponView;

import java.util.ArrayList;

public class CouponPresenter extends IPresenter<ICouponView> implements CouponViewCallback {

    /**
     * Set on enter from the context and cleared on exit.
     */
    private Activity activity;
    private ICouponView couponView;
    private FinPayCouponInfo couponInfo;
    private String couponEventId;
    private final int requestCode = 0x0002001;

    public CouponPresenter(String couponEventId) {
        this.couponEventId = couponEventId;
    }

    @Override
    public final void onEnter() {
        if (getContext() != null) {
            activity = (Activity) getContext();
            couponView = new FinPayCouponView(getContext());
        }
        couponView.setCallback(this);
        setView(couponView);
    }

    public final void showCouponInfo(FinPayCouponInfo couponInfo) {
        // Needs couponInfo already set by onEvent. The incoming page's discounts are appended to
        // the held list, which is created if missing, and the combined info is pushed to the view.
        if (this.couponInfo.discount_list == null) {
            this.couponInfo.discount_list = new ArrayList<>();
        }
        if (!CollectionUtil.isEmpty(couponInfo.discount_list)) {
            this.couponInfo.discount_list.addAll(couponInfo.discount_list);
        }
        // An empty last-page flag is treated as "1": a page with is_last_page "" stores "1".
        this.couponInfo.is_last_page = TextUtils.isEmpty(couponInfo.is_last_page) ? "1" : couponInfo.is_last_page;

        couponView.updateCouponInfo(this.couponInfo);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // do nothing
    }

    @Override
    public final void onCouponSelected(FinPayDiscount discount) {
        Intent data = new Intent();
        data.putExtra("key_coupon_selected", discount);
        forwardRoute(this, 4356, 12290, data, true);
    }

    @Override
    public final void onCouponIndexChanged(int currentIndex) {
        // Asks for coupons at currentIndex, tagged with the coupon-view event name and the id
        // given to the constructor.
        FinPayHttpManager.getInstance().queryCoupons("didipay_event_get_coupon_info_coupon_view", couponEventId, currentIndex);
    }

    @Override
    public final void onViewEvent() {
        forwardRoute(this, 4356, 12289, null, true);
    }

    @Override
    public final void onExit() {
        activity = null;
    }

    @Override
    public final void onEvent(Object event) {
        // Replaces the held info rather than merging, so any appended pages are dropped; null
        // clears it and is still passed to the view.
        if (event != null) {
            couponInfo = (FinPayCouponInfo) event;
        } else {
            couponInfo = null;
        }
        couponView.updateCouponInfo(couponInfo);
    }
}
