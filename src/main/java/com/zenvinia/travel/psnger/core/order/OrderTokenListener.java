/*
 * Forwards every token change to OrderProcessService as a start command with action 10 and the new
 * token in the "token" extra. A null token is passed on unchanged.
 */
package com.zenvinia.travel.psnger.core.order;

import android.content.Intent;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.unifylogin.listener.LoginListeners;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.travel.psnger.core.OrderProcessService;

class OrderTokenListener implements LoginListeners.TokenListener {
    @Override
    public final void onTokenChanged(String str) {
        // The token itself is not written to the log
        SystemUtils.i(Log.ERROR, "aaa", "tokenListener s : " + (str == null ? "null" : "***"), null);
        Intent intent = new Intent(GlobalContext.getAppContext(), OrderProcessService.class);
        intent.putExtra("action", 10);
        intent.putExtra("token", str);
        GlobalContext.getAppContext().startService(intent);
    }
}
