/*
 * Bottom bar of a pay page; it can be refreshed, given pay-button text, and given the pay params.
 */
package com.kf.universal.pay.onecar.view.listener;

import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.ui.IUniversalPayView;

public interface IUniversalPayBottomView extends IUniversalPayView {

    void refresh();

    void setPayBtn(String content);

    void setPayParams(UniversalPayParams params);

}
