/*
 * Callbacks a bank card list view raises on card selection, loading errors and list refresh.
 */
package com.fennevex.pay.pay.listenter;

import com.fennevex.pay.pay.model.FinPayCardItem;

public interface CardListViewCallback extends BaseViewCallback {
    /**
     * 银行卡列表选择切换
     */
    void onCardSelected(FinPayCardItem card);

    /**
     * 银行卡列表错误
     */
    void onCardError(String errorMsg);

    /**
     * 银行卡列表刷新
     */
    void onCardListRefresh();
}
