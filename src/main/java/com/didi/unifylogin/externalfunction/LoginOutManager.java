/*
 * Signs the user out. It sends a sign-off request with the current ticket, then at once clears
 * local login data and notifies each logout listener, without waiting for the server. The instance
 * method logout delegates to the static signOut.
 */
package com.didi.unifylogin.externalfunction;

import android.content.Context;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.api.LoginNetBiz;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.ArrayList;

public class LoginOutManager {

    /** Logs out: the same as {@link #signOut(Context)}. */
    public void logout(Context context) {
        signOut(context);
    }

    public static void signOut(Context context) {

        // When no one is logged in, nothing is sent or cleared and no listener is told.
        if (!OneLoginFacade.function.isLoginNow()) {
            return;
        }

        // The ticket is read before clearLoginInfo runs below, so the request still carries it.
        SignOffParam signOffParam = new SignOffParam(context, LoginScene.SCENE_LOGINOUT.getSceneNum())
                .setTicket(LoginStore.getInstance().getTicket());
        // Both outcomes are ignored, so a failed sign-off still ends in a local logout.
        new LoginNetBiz(context).signOff(signOffParam, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onFailure(IOException e) {
                //empty
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                //empty
            }
        });

        // 登出后 清除 本地数据
        LoginStore.getInstance().clearLoginInfo();
        // The list is emptied in place, so other holders of the same list also see it empty.
        ArrayList cacheList = LoginStore.getInstance().cacheList;
        if (cacheList != null) {
            cacheList.clear();
        }
        // 回调
        for (LoginListeners.LoginOutListener loginOutListener : ListenerManager.loginOutListeners) {
            // Listeners run on the calling thread after local data is already cleared.
            loginOutListener.onSuccess();
        }
        // 登出后记录日志
        LoginLog.write("loginOut");
    }
}
