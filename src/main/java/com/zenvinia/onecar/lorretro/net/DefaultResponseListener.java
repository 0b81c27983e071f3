/*
 * A ResponseListener base that, on failure, runs the parent onFail and then passes the application
 * context and the load_fail_def_text string resource to ToastHelper.a.
 */
package com.zenvinia.onecar.lorretro.net;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;

public abstract class DefaultResponseListener<T> extends ResponseListener<T> {
    private Context appContext;

    public DefaultResponseListener(Context context) {
        // Keeps the application context, not the one passed in. A null context leaves appContext
        // null, so onFail skips the ToastHelper call.
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
    }

    @Override
    public void onFail(T t) {
        super.onFail(t);
        if (this.appContext != null) {
            ToastHelper.a(this.appContext, R.string.load_fail_def_text);
        }
    }
}
