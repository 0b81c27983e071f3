/*
 * Base for request classes: it keeps the application context and adapts an RPC string callback
 * into calls on a ResponseListener. createCallback writes the outcome into the given BaseObject.
 * It parses the body on success, or on an I/O failure sets error code -1, a localized message and
 * the exception. It then calls onSuccess or onFailure, and onFinish after either.
 */
package com.zenvinia.onecar.lib.net.http.service;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.onecar.lib.net.http.ResponseListener;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.push.http.BaseObject;

import java.io.IOException;

public class BaseRequest {
    protected Context context;

    protected BaseRequest(Context context) {
        // Keeping the application context rather than the one passed in stops a request from
        // holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    protected final RpcService.Callback<String> createCallback(final ResponseListener listener, final BaseObject object) {
        return new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onFailure(IOException e) {
                object.setErrorCode(-1);
                try {
                    object.setErrorMsg(GlobalContext.getAppContext().getResources().getString(R.string.car_net_fail_tip));
                } catch (Exception ee) {
                    object.setErrorMsg(GlobalContext.getAppContext().getResources().getString(R.string.car_net_fail_tip));
                }
                object.setThrowable(e);
                // The object is filled before this check, so a caller that passed no listener
                // still finds the error fields set on its own object.
                if (listener == null) {
                    return;
                }
                listener.onFailure(object);
                listener.onFinish(object);
            }

            private void handleResponse(String result) {
                LogUtil.logDebug(result);
                object.parse(result);
                if (listener == null) {
                    return;
                }
                // A body that parses but fails isAvailable also goes to onFailure, so listeners
                // get server-side errors and network errors through the same hook.
                if (!object.isAvailable()) {
                    listener.onFailure(object);
                    listener.onFinish(object);
                    return;
                }
                listener.onSuccess(object);
                listener.onFinish(object);
            }
        };
    }
}
