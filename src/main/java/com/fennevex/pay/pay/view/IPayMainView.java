/*
 * Extends IPayBaseView, so the page also hands out its root View. A MainViewCallback is attached
 * through setCallback, and error states take a FinPayErrorStateView.ClickListener.
 */
package com.fennevex.pay.pay.view;

import com.fennevex.pay.pay.listenter.MainViewCallback;
import com.fennevex.pay.pay.model.FinPayGetPayInfo;
import com.fennevex.pay.pay.view.errorstate.FinPayErrorStateView;

/**
 * The cashier's main page: pay info, loading, error and completed states.
 */
public interface IPayMainView extends IPayBaseView {
    void setCallback(MainViewCallback callback);

    void showLoading();

    void showRefreshLoading();

    void prepareCouponPage();

    void showPayComplete();

    void updatePayInfo(FinPayGetPayInfo payInfo, boolean couponCleared);

    void showError(String errorMessage, FinPayErrorStateView.ClickListener listener);
}
