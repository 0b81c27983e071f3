/*
 * Holds the LoginCallback contract for login outcomes. Of the shown code, only
 * InitConfigForFinalLoginListener calls it, and only its onLoginSuccess.
 */
package com.didi.sdk.foundation.passport.sdk.init;

import android.app.Activity;

import com.didi.sdk.foundation.passport.model.LoginResponse;

public class PassportInitializer {
    public interface LoginCallback {
        void onLoginResult(String errno, String mt, String olduid, LoginResponse data);

        void onLoginFailed(String errorMsg);

        void onLoginSuccess(Activity act);

        void onFinish();
    }
}
