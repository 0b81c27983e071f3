/*
 * Contract for the main pay page: its title, its bill and third-party channel views, the last
 * action, an attachable bottom bar and the pay params.
 */
package com.kf.universal.pay.onecar.view.listener;

import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.ui.IUniversalFinPay;
import com.kf.universal.pay.biz.ui.IUniversalPayView;

/**
 * 支付页面定义
 */
public interface IUniversalPayMainView extends IUniversalFinPay, IUniversalPayView {

    void setTitle(String title);

    IUniversalBillView getBillView();

    /** The list of third-party pay channels. */
    IUniversalPayThirdView getPayThirdView();

    Action getLastAction();

    void setBottomView(final IUniversalPayBottomView payBottomView);

    void setPayParams(UniversalPayParams params);

}
