package com.didi.unifylogin.base.api;

import com.didi.unifylogin.base.net.LoginNetParamListener;

/** Listeners the app gives the login's base layer. */
public final class BaseListenerContainer {
    private static LoginNetParamListener netParamListener;

    private BaseListenerContainer() {
    }

    public static void setNetParamListener(LoginNetParamListener listener) {
        netParamListener = listener;
    }

    public static LoginNetParamListener getNetParamListener() {
        return netParamListener;
    }
}
