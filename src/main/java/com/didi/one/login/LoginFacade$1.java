/*
 * Adapts the login SDK's OTT callback to the app's OttListener: a success result is cast to String
 * and forwarded to onSuccess, and a failure's throwable goes to onError.
 */
package com.didi.one.login;

import com.didi.one.login.api.listener.OttListener;
import com.didi.unifylogin.listener.LoginListeners;

/**
 * 转发OTT获取结果的回调
 */
final class LoginFacade$1 implements LoginListeners.OttListener {
    OttListener listener;

    @Override
    public final void onSuccess(Object obj) {
        // The cast runs before the null check, so a non-String result throws ClassCastException
        // even when no listener is set.
        String obj2 = (String) obj;
        if (listener != null) {
            listener.onSuccess(obj2);
        }
    }

    /**
     * 获取OTT失败的回调
     */
    @Override
    public final void onFail(Throwable th) {
        // While listener is null, both callbacks drop their result.
        if (listener != null) {
            listener.onError(th);
        }
    }
}
