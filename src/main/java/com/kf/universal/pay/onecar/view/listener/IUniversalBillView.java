package com.kf.universal.pay.onecar.view.listener;

import com.kf.universal.pay.biz.ui.IUniversalView;
import com.kf.universal.pay.sdk.method.model.PayBillDetail;

/**
 * Bill panel that shows a PayBillDetail and receives close and refresh notifications.
 */
public interface IUniversalBillView extends IUniversalView {

    void showBillDetail(PayBillDetail billDetail);

    void onBillClosed();

    void onBillRefresh();

}
