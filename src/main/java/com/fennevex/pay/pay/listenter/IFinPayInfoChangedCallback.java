/*
 * Single-method callback that reports a status code together with the display information whenever
 * payment information changes.
 */
package com.fennevex.pay.pay.listenter;

import com.fennevex.pay.pay.model.FinPayViewDisplayInfo;
import com.fennevex.pay.pay.model.pay.FinPaySDKCode;

public interface IFinPayInfoChangedCallback {

    /**
     * 支付总信息状态改变
     */
    void onInfoChanged(FinPaySDKCode code, FinPayViewDisplayInfo info);
}
