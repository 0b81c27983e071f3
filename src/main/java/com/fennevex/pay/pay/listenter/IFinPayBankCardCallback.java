/*
 * Single-method callback that delivers a FinPayCardItem as the bank card result.
 */
package com.fennevex.pay.pay.listenter;

import com.fennevex.pay.pay.model.FinPayCardItem;

public interface IFinPayBankCardCallback {
    /**
     * 银行卡回调
     */
    void onBankCardResult(FinPayCardItem card);
}
