/*
 * Handles a profile fetch reply that has no caller callback. A reply with errno 0 replaces the
 * profile in UserCenterStore, both the raw object and its login-module UserInfo form, saves it
 * under "UserInfo" and then notifies each UserInfoListener on the UI thread. It works like the
 * inline callback in UserInfoApi.requestUserInfo, but without a caller to inform.
 */
package com.didi.usercenter.net;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.usercenter.entity.UserInfo;
import com.didi.usercenter.listener.UserInfoListener;
import com.didi.usercenter.store.UserCenterStore;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

final class UserInfoCallback implements RpcService.Callback<UserInfo> {
    @Override
    public void onFailure(IOException e) {
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onSuccess(final UserInfo userInfo) {
        // A null reply or a nonzero errno leaves the stored profile unchanged.
        if (userInfo != null && userInfo.getErrno() == 0) {
            UserCenterStore store = UserCenterStore.getInstance();
            store.userInfo = userInfo;
            store.loginUserInfo = com.didi.one.login.model.UserInfo.getUserInfo(userInfo);

            store.putAndSave(null, "UserInfo", userInfo);
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (UserInfoListener.InfoListener infoListener : UserInfoListener.infoListeners) {
                        // A listener's exception is swallowed, so one failing listener does not
                        // stop the rest.
                        try {
                            infoListener. onUserInfoChanged();
                        } catch (Exception ignored){

                        }
                    }
                }
            });
        }else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
}
