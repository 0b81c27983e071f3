/*
 * Static entry points into the login library: two ways to start login, a login-state query, and a
 * way to close the library's progress dialog. Both login starters pass their context through
 * resolveContext, so a null context is replaced by the context from PassportSpiDeps before it
 * reaches the facade. Callback is the success hook used by the phone and password listeners.
 */
package com.didi.sdk.foundation.passport.sdk.action;

import android.app.Activity;
import android.content.Context;

import com.didi.sdk.foundation.passport.PassportSpiDeps;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.utils.LoginProgressDialog;

public class PassportAction {
    public interface Callback {
        void onSuccess(Activity act);
    }

    public static void startLoginActivity(Context ctx) {
        // A SecurityException from starting the login screen is caught and only logged as an
        // error, so callers never see it.
        try {
            OneLoginFacade.getAction().startLogin(resolveContext(ctx));
        } catch (SecurityException e) {
            PassportSpiDeps.INSTANCE.logServiceLazy().logError(
                    "java.lang.SecurityException: Not allowed to start new login activity!");
        }
    }

    public static void launchLogin(Context ctx) {
        // Unlike startLoginActivity, no exception is caught here, so any failure propagates to the
        // caller.
        OneLoginFacade.getAction().launchLogin(resolveContext(ctx));
    }

    /**
     * 获取登陆状态
     */
    public static int getLoginState() {
        return OneLoginFacade.getStore().getLoginState();
    }

    public static void dismissLoginProgress() {
        LoginProgressDialog.dismiss();
    }

    // Falls back to the application context when no context is given
    private static Context resolveContext(Context ctx) {
        if (ctx != null) {
            return ctx;
        }
        return PassportSpiDeps.INSTANCE.contextLazy().getContext();
    }
}
