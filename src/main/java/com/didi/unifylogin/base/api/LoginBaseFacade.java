package com.didi.unifylogin.base.api;

import android.content.Context;
import android.util.Log;

import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.base.log.LogListener;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.store.LoginStore;

/** Starts the login with the app's settings, and writes its log. */
public final class LoginBaseFacade {
    private static final String TAG = "UnifyLogin";
    private static final LoginBaseFacade INSTANCE = new LoginBaseFacade();
    private volatile LogListener logListener;
    private volatile LoginInitParam initParam;

    private LoginBaseFacade() {
    }

    public static LoginBaseFacade getInstance() {
        return INSTANCE;
    }

    /** Keeps the app context and the app's listeners for the login. */
    public void init(Context context, LoginInitParam param) {
        LoginStore.setContext(context);
        initParam = param;
        if (param == null) {
            return;
        }
        logListener = param.logListener;
        ListenerManager.setRiskParamListener(param.riskParamListener);
        ListenerManager.setLocationListener(param.locationListener);
        ListenerManager.setWebViewListener(param.webViewListener);
        ListenerManager.setGlobalizationListener(param.globalizationListener);
        ListenerManager.setFaceListener(param.faceListener);
        ListenerManager.setViewHelper(param.viewHelper);
    }

    public LoginInitParam getInitParam() {
        return initParam;
    }

    public void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public void log(String msg) {
        LogListener l = logListener;
        if (l != null) {
            l.onLog(msg);
        } else {
            Log.i(TAG, msg);
        }
    }
}
