/*
 * Turns an ActivityLauncher result into a call on the stored RouteCallback: RESULT_OK reports true
 * and any other code reports false, and both pass the data that IntentUtil pulls from the Intent.
 */
package com.didi.payment.base.router.impl;

import android.app.Activity;
import android.content.Intent;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.utils.IntentUtil;

class OtherRouter$1 implements ActivityLauncher.Callback {
    RouteCallback val$callback;

    @Override
    public final void onResult(int resultCode, Intent data) {
        // With no callback set, the result is dropped without any call.
        if (val$callback != null) {
            if (resultCode == Activity.RESULT_OK) {
                val$callback.onResult(true, IntentUtil.getResultData(data));
            } else {
                val$callback.onResult(false, IntentUtil.getResultData(data));
            }
        }
    }
}
