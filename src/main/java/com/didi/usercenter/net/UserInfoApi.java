package com.didi.usercenter.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.usercenter.entity.UserInfo;
import com.didi.usercenter.listener.UserInfoListener;
import com.didi.usercenter.net.pojo.UserInfoReqParam;
import com.didi.usercenter.store.UserCenterStore;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.Map;

public class UserInfoApi {

    /**
     * The URL is read when each request is built, so a change affects only later requests.
     */
    public static String baseUrl = "https://passenger-api.example";

    public static void requestUserInfo(@NonNull final Context context,
                                       @NonNull final String phone,
                                       @NonNull final String token,
                                       @NonNull final RpcService.Callback<UserInfo> callback) {
        // use factory to create instance


        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        UserInfoReqParam param = new UserInfoReqParam(context, phone, token);
        // Phone and token travel in the query string through getBaseMap, because fetchUserInfo is
        // a GET.
        Map<String, String> baseMap = param.getBaseMap();

        UserInfoService userInfoService =
                rpcServiceFactory.newRpcService(UserInfoService.class, baseUrl);

        // This callback runs on a worker thread (ThreadType.WORKER). The store is written there,
        // and the caller is reached through UiThreadHandler.
        userInfoService.fetchUserInfo(baseMap, new RpcService.Callback<UserInfo>() {
            @Override
            public void onFailure(final IOException e) {
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onSuccess(final UserInfo userInfo) {
                // A null body or a non-zero errno reaches the caller as an IOException with no
                // message, and the store is left unchanged.
                if (userInfo != null && userInfo.getErrno() == 0) {
                    UserCenterStore store = UserCenterStore.getInstance();
                    store.userInfo = userInfo;
                    // The raw model and the converted login model are both set on the store before
                    // any callback runs.
                    store.loginUserInfo = com.didi.one.login.model.UserInfo.getUserInfo(userInfo);

                    store.putAndSave(context, "UserInfo", userInfo);
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(userInfo);

                            // The caller's callback runs first. Each listener's exception is
                            // swallowed, so one failing listener does not stop the rest.
                            for (UserInfoListener.InfoListener infoListener : UserInfoListener.infoListeners) {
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
                            callback.onFailure(new IOException());
                        }
                    });
                }
            }
        });

    }

}
