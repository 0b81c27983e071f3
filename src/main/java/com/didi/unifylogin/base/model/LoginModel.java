package com.didi.unifylogin.base.model;

import android.content.Context;

import com.didi.unifylogin.base.api.LoginNetBiz;
import com.didi.unifylogin.base.net.LoginNet;

/** Where the login screens get their server requests from. */
public class LoginModel implements ILoginBaseModel {
    public static LoginNet getNet(Context context) {
        return new LoginNetBiz(context);
    }

    /** Same as {@link #getNet(Context)}. */
    public static LoginNet getInstance(Context context) {
        return getNet(context);
    }
}
