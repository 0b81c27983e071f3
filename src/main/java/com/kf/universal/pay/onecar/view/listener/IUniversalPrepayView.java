/*
 * Contract for the prepay screen, which shows a view model either with or without a title and
 * takes pay params. It is also an IPublishSubject of UniversalPrePayIntent.
 */
package com.kf.universal.pay.onecar.view.listener;

import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.biz.ui.IUniversalFinPay;
import com.kf.universal.pay.biz.ui.IUniversalPayView;
import com.kf.universal.pay.onecar.manager.IPublishSubject;
import com.kf.universal.pay.onecar.manager.impl.UniversalPrePayIntent;

/**
 * 预充值界面交互定义
 */
public interface IUniversalPrepayView extends IUniversalFinPay, IUniversalPayView, IPublishSubject<UniversalPrePayIntent> {

    void showPrepay(UniversalViewModel viewModel);

    void showPrepayWithTitle(UniversalViewModel viewModel, String title);

    void setPayParams(UniversalPayParams params);

}
