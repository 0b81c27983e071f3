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
}
