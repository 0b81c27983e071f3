/*
 * Handles login and logout around DriverInfoStorage. InitCallback receives results from the
 * passport SDK: a response with a token is saved between a pre-login and a login-success
 * broadcast, a failure opens a web page, and onFinish drops the ticket and user id. isLoggedIn
 * needs a non-empty ticket, a non-empty token and a non-zero user id. logout clears storage,
 * broadcasts with any extras from the given bundle, and opens the login screen on the top
 * activity.
 */
package com.didi.sdk.foundation.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.sdk.foundation.passport.model.LoginResponse;
import com.didi.sdk.foundation.passport.sdk.action.PassportAction;
import com.didi.sdk.foundation.passport.sdk.init.PassportInitializer;
import com.didi.sdk.foundation.tools.BroadcastUtil;

public final class PassportCenter {
    /**
     * Set to true when logout opens the login screen and back to false in onLoginSuccess.
     */
    private volatile static boolean loginInProgress = false;
    private static class InitCallback implements PassportInitializer.LoginCallback {
        @Override
        public final void onLoginResult(final String uid,
                                        final String ticket,
                                        final String phone,
                                        final LoginResponse loginResponse) {
            // A missing response, missing driver info or empty token means nothing is saved or
            // broadcast.
            if (loginResponse != null
                    && loginResponse.mDriveInfo != null
                    && !TextUtils.isEmpty(loginResponse.mDriveInfo.mToken)) {
                // The pre-login broadcast is sent before saveLogin stores the new values, and the
                // success broadcast is sent after.
                sendPreLoginBroadcast(uid, loginResponse.mDriveInfo.mToken, phone);
                DriverInfoStorage.getInstance().saveLogin(uid, ticket, phone, loginResponse);
                sendLoginSuccessBroadcast(uid, loginResponse.mDriveInfo.mToken, phone);
            }
        }

        @Override
        public final void onLoginFailed(final String errMsg) {
            // The error message is passed as the page argument of the web service call.
            PassportSpiDeps.Companion.webServiceLazy().openWebPage(PassportSpiDeps.Companion.contextLazy().getContext(), errMsg);
        }

        @Override
        public final void onFinish() {
            // Clearing the ticket and setting the user id to 0 makes isLoggedIn return false from
            // then on.
            DriverInfoStorage.getInstance().setDriverTicket(null);
            DriverInfoStorage.getInstance().setUserId(0);
        }

        @Override
        public final void onLoginSuccess(final Activity activity) {
            loginInProgress = false;
            activity.startActivity(
                    PassportSpiDeps.Companion.activityServiceLazy().createIntent(activity)
            );
        }
    }

    private PassportCenter() {
    }

    /**
     * 用户是否已登录，缓存中存储的ticket、token、driver id不为空即为已登录
     *
     * @return true，登录；false，未登录
     */
    public static boolean isLoggedIn() {
        // Each getter may load and decrypt from storage on its first call.
        return !TextUtils.isEmpty(DriverInfoStorage.getInstance().getDriverTicket())
                && !TextUtils.isEmpty(DriverInfoStorage.getInstance().getDriverToken())
                && DriverInfoStorage.getInstance().getUserId() != 0;
    }


    public static void logout(Bundle bundle) {
        // Once storage is cleared isLoggedIn is false, so a second logout call returns here
        // without broadcasting or opening the login screen again.
        if (!isLoggedIn()) {
            return;
        }
         PassportSpiDeps.Companion.logServiceLazy().logError("PassportCenter -> ", "logout");
        // Storage is cleared before the broadcast, so receivers that call isLoggedIn get false.
        DriverInfoStorage.getInstance().clear();
        sendLoginOutBroadcast(bundle);
        loginWithClearActivityStack();
    }

    private static void loginWithClearActivityStack() {
        loginInProgress = true;
        // The top activity is preferred and the application context is the fallback; if both are
        // null the log shows "unknown" and null is handed to startLoginActivity.
        Context context = PassportSpiDeps.Companion.contextLazy().getTopActivity();
        if (context == null) {
            context = PassportSpiDeps.Companion.contextLazy().getContext();
        }
        String activity = "unknown";
        if (context != null) {
             activity = context.getClass().getSimpleName();
        }
         PassportSpiDeps.Companion.logServiceLazy().logInfo(activity + " --> called loginWithClearActivityStack.");
        // App state is initialized first when needed, so the login activity does not start before
        // it.
        if(!PassportSpiDeps.Companion.appStateLazy().isInitialized()){
            PassportSpiDeps.Companion.appStateLazy().init();
        }
        PassportAction.startLoginActivity(context);
    }

    private static void sendPreLoginBroadcast(final String uid, final String token, final String phone) {
        BroadcastUtil.sendBroadcast("didi.intent.action.pre_login_success", intent -> putPreLoginExtras(uid, token, phone, intent), true);
    }

    private static Intent putPreLoginExtras(final String uid, final String token, final String phone, Intent intent) {
        intent.putExtra("did", uid);
        // The extra named "ticket" holds the token argument, as in putPreLoginExtras.
        intent.putExtra("ticket", token);
        intent.putExtra("phone", phone);
        return intent;
    }

    private static void sendLoginSuccessBroadcast(final String uid, final String token, final String phone) {
        BroadcastUtil.sendBroadcast("didi.intent.action.login_success", intent -> putLoginExtras(uid, token, phone, intent), true);
    }

    private static Intent putLoginExtras(final String uid, final String token, final String phone, Intent intent) {
        intent.putExtra("did", uid);
        intent.putExtra("ticket", token);
        intent.putExtra("phone", phone);
        return intent;
    }

    private static void sendLoginOutBroadcast(final Bundle bundle) {
         PassportSpiDeps.Companion.logServiceLazy().logDebug("PassportCenter -> sendLoginOutBroadcast");
        BroadcastUtil.sendBroadcast("didi.intent.action.loginOut_success", intent -> putLogoutExtras(bundle, intent), true);
    }

    private static Intent putLogoutExtras(final Bundle bundle, Intent intent) {
        // A null bundle, as sent by PassportCenter$2, leaves the intent without extras.
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        return intent;
    }

}
