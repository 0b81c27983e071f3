/*
 * Base for pay presenters that keeps the init bundle, never null after onInit, and shapes the end
 * of a payment: success is handled one second later on the UI thread, while back press and exitPay
 * call the subclass's releasePay at once.
 */
package com.zenvinia.onecar.lorretro.component.pay.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.travel.psnger.model.response.CarOrder;

/**
 * universal pay presenter
 */
public abstract class AbsUniPayPresenter extends IPresenter {

    protected Bundle extras;

    public AbsUniPayPresenter(Context context) {
        super(context);
    }

    @Override
    public void onInit(Bundle bundle) {
        super.onInit(bundle);
        extras = bundle;
        if (extras == null) {
            extras = new Bundle();
        }
    }

    @Override
    protected final boolean onBackPressed(BackType backType) {
        exitPay();
        return false;
    }

    /**
     * 开始调度付款成功后的流程
     */
    final void schedulePaySuccess() {
        // handlePaySuccess runs after a 1000 ms delay through UiThreadHandler.
        UiThreadHandler.postDelayed(this::handlePaySuccess, 1000L);
    }

    private void handlePaySuccess() {

        // With no current order nothing happens: the status is left as is, no event is published
        // and pay is not released.
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }
        // The status becomes 3 before event_end_pay_success is published and pay is released.
        order.status = 3;
        //支付结束
        BaseEventPublisher.getPublisher().publish("event_end_pay_success");
        releasePay();
        LogUtil.logDebugRemote("user pay success");

    }

    /**
     * 退出付款
     */
    final void exitPay() {
        releasePay();

    }

    /**
     * 释放支付相关的内容
     */
    abstract void releasePay();

}
