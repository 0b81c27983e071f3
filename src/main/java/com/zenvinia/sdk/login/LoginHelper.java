package com.zenvinia.sdk.login;

import android.content.Context;
import android.os.Bundle;

import com.didi.one.login.CoreLoginFacade;
import com.didi.one.login.LoginFacade;

public class LoginHelper {
    public static void initLogin(Context context) {
        Bundle applyConfigBundle = new Bundle();
        int i = LoginFacade.loginMode;
        // Login configuration is applied against the context passed in at startup.
        CoreLoginFacade.applyLoginConfig(context);
    }

    /** Opens the sign-in page; signing in is left to the user. */
    public static void startLogin(Context context) {
        com.didi.unifylogin.api.OneLoginFacade.getAction().startOneLogin(context);
    }
}
