/*
 * Opens the unified-login screens by starting the matching entrance Activity, storing any result
 * listener in ListenerManager for that flow. Setting a phone and business login need a signed-in
 * user. Both first ask the store API and open the login screen instead when no one is signed in.
 * Marked @ServiceProvider for SPI lookup.
 */
package com.didi.unifylogin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.didi.unifylogin.entrance.BizAuthorActivity;
import com.didi.unifylogin.entrance.CancelActivity;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.entrance.SetPhoneActivity;
import com.didi.unifylogin.entrance.SetPwdActivity;
import com.didi.unifylogin.entrance.VerifyCodeActivity;
import com.didi.unifylogin.externalfunction.LoginOutManager;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.Map;

@ServiceProvider
public class LoginActionApi implements ILoginActionApi {

    @Override
    public final void logout(Context context) {
        // Logout is delegated to a new LoginOutManager on each call.
        new LoginOutManager().logout(context);
    }

    @Override
    public final void startOneLogin(@NonNull Context context) {
        launchActivity(context, OneLoginActivity.class);
    }

    @Override
    public final void startModifyPassword(@NonNull Context context, LoginListeners.ModifyPasswordListener listener) {
        launchActivity(context, SetPwdActivity.class);
        ListenerManager.setModifyPasswordListener(listener);
    }

    @Override
    public final void startCancelAccount(@NonNull Context context, LoginListeners.CancelAccFinishListener listener) {
        launchActivity(context, CancelActivity.class);
        ListenerManager.setCancelAccFinishListener(listener);
    }

    @Override
    public final void startSetCell(@NonNull Context context, LoginListeners.SetCellListener listener) {
        // When signed out, only the login screen opens and the listener is not stored.
        if (!OneLoginFacade.getStoreApi().isLoggedIn()) {
            OneLoginFacade.getActionApi().startOneLogin(context);
            return;
        }
        launchActivity(context, SetPhoneActivity.class);
        ListenerManager.setSetCellListener(listener);
    }

    private void launchActivity(Context context, Class<?> clazz) {
        Intent mIntent = new Intent(context, clazz);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an Activity from a non-Activity context
        // such as an Application or Service; an Activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(mIntent);
    }

    @Override
    public final void startVerifyCode(@NonNull Context context, String sceneId, Map<String, Object> params, LoginListeners.VerifyCodeListener listener) {
        // The listener, scene id and scene params are all stored before startActivity is called.
        ListenerManager.setVerifyCodeListener(listener);
        LoginThirdApi.setSceneId(sceneId);
        Intent mIntent = new Intent(context, VerifyCodeActivity.class);
        if (!(context instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        LoginOmegaUtil.setSceneParams(params);
        context.startActivity(mIntent);
    }

    @Override
    public final void startBizLogin(Context context, int bizId) {
        LoginLog.log("startBizLogin bizId:"+bizId);
        // The biz id is stored before any branch, so it is saved even when no screen opens.
        LoginStore.getInstance().setBizId(bizId);
        if (!OneLoginFacade.getStoreApi().isLoggedIn()) {
            LoginLog.log("startBizLogin login activity");
            launchActivity(context, OneLoginActivity.class);
            return;
        }
        // A signed-in user already authorized for bizId gets no Activity at all.
        if (!OneLoginFacade.getStoreApi().isBizAuthorized(bizId)) {
            LoginLog.log("startBizLogin BizAuthor activity");
            launchActivity(context, BizAuthorActivity.class);
        }
    }

}
