/*
 * Intercepts a login by starting two lookups with the given ticket: a care-mode ticket check and a
 * user-info fetch in the current locale. The callbacks of both lookups, on success or failure
 * alike, call chackFinish, which counts completions in finishNum. Once the count reaches two, the
 * progress dialog is dismissed and the interceptor callback's onSuccess is called, so the login
 * goes on whether the lookups succeeded or failed.
 */
package com.zenvinia.sdk.login;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.utils.LoginProgressDialog;
import com.didi.usercenter.entity.UserInfo;
import com.didi.usercenter.net.UserInfoApi;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.sdk.app.caremode.CareModeHelper;
import com.zenvinia.sdk.app.caremode.ICareModeControler;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginPassengerInterceptor implements LoginListeners.LoginInterceptor {
    private static final int sum = 2;
    /**
     * Completed lookups for the current interception; onInterceptor sets it to zero, and each
     * lookup callback adds one.
     */
    private int finishNum = 0;

    public void chackFinish(LoginListeners.InterceptorCallback interceptorCallback) {
        int i = this.finishNum + 1;
        this.finishNum = i;
        // For example, after the first callback finishNum is 1 and nothing happens; after the
        // second it is 2, so the dialog is dismissed before onSuccess.
        if (i >= 2) {
            LoginProgressDialog.dismiss();
            interceptorCallback.onSuccess();
        }
    }

    /**
     * The callback ignores the returned UserInfo and only counts this lookup as complete.
     */
    private void updateUserInfo(String str, FragmentActivity fragmentActivity, final LoginListeners.InterceptorCallback interceptorCallback) {
        final LoginListeners.InterceptorCallback interceptorCallback2 = interceptorCallback;
        Context applicationContext = fragmentActivity.getApplicationContext();
        String localeCode = MultiLocaleStore.getInstance().getLocaleCode();
        RpcService.Callback callback = new RpcService.Callback() {
            @Override
            public void onSuccess(Object obj) {
                UserInfo userInfo = (UserInfo) obj;
                LoginPassengerInterceptor.this.chackFinish(interceptorCallback2);
            }

            @Override
            public void onFailure(IOException iOException) {
                LoginPassengerInterceptor.this.chackFinish(interceptorCallback2);
            }
        };
        // With no application context or an empty ticket, no request is sent, and calling
        // onFailure directly still counts this lookup so the total can reach two.
        if (applicationContext != null && !TextUtil.isEmpty(str)) {
            UserInfoApi.getUserInfo(applicationContext, str, localeCode, callback);
        } else {
            callback.onFailure(new IOException());
        }
    }

    private void updateModeInfo(String str, FragmentActivity fragmentActivity, final LoginListeners.InterceptorCallback interceptorCallback) {
        final LoginListeners.InterceptorCallback interceptorCallback2 = interceptorCallback;
        RpcService.Callback callback = new RpcService.Callback() {
            @Override
            public void onSuccess(Object obj) {
                String result = (String) obj;
                LoginPassengerInterceptor.this.chackFinish(interceptorCallback2);
            }

            @Override
            public void onFailure(IOException iOException) {
                LoginPassengerInterceptor.this.chackFinish(interceptorCallback2);
            }
        };
        // The ticket goes to the care-mode controller; with no controller the lookup counts as
        // finished through onFailure.
        CareModeHelper.verifyTicket(fragmentActivity, str, callback);
    }

    @Override
    public void onInterceptor(String str, FragmentActivity fragmentActivity, LoginListeners.InterceptorCallback interceptorCallback) {
        // The reset must come first, because a count left at 2 by an earlier login would reach 3
        // on the first callback and call onSuccess early.
        this.finishNum = 0;
        updateModeInfo(str, fragmentActivity, interceptorCallback);
        updateUserInfo(str, fragmentActivity, interceptorCallback);
    }
}
