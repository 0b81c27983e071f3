package com.fennevex.pay.pay.listenter;

import com.fennevex.pay.pay.model.FinPayPrepayInfo;
import com.fennevex.pay.pay.model.pay.FinPaySDKCode;

/**
 * Page-level callback for view readiness, the prepay result and the loading state.
 */
public interface IFinPayViewCallback {
    /**
     * view创建回调
     */
    void onViewReady();

    /**
     * 支付结果回调
     */
    void onPrepayResult(FinPaySDKCode code, FinPayPrepayInfo info);

    /**
     * loading等待框设置
     */
    void onLoadingChanged(boolean set);
}
