/*
 * Callback interface for prepay results: success with prepay info, failure, or cancellation.
 */
package com.kf.universal.pay.onecar.view.listener;

import com.fennevex.pay.pay.model.FinPayPrepayInfo;

public interface FinPayListener {
    void onPrepaySuccess(FinPayPrepayInfo finPayPrepayInfo);
    void onPrepayFail();

    void onPayCancel();
}
