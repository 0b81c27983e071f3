package com.didi.usercenter.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.usercenter.entity.UserInfo;
import com.didi.usercenter.listener.UserInfoListener;
import com.didi.usercenter.net.pojo.UpdateInfoResponse;
import com.didi.usercenter.net.pojo.UserInfoReqParam;
import com.didi.usercenter.store.UserCenterStore;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.Map;

public class UserInfoApi {

    /**
     * The URL is read when each request is built, so a change affects only later requests; the
     * "kf.userinfo.host" setting (a system property) takes its place.
     */
    public static String baseUrl = "https://passenger-api.example";

    /** While false no profile request is sent; callers get a failure. */
    public static volatile boolean apiEnabled = true;

    /** Fetches the profile of the signed-in user (phone and country as the login holds them). */
    public static void fetchUserInfo(@NonNull Context context, String phone, String countryId,
                                     @NonNull RpcService.Callback<UserInfo> callback) {
        if (!apiEnabled) {
            callback.onFailure(new IOException("user info api disabled"));
            return;
        }
        requestUserInfo(context, phone, com.didi.one.login.LoginFacade.getToken(), callback);
    }

    /** Fetches the profile of the user holding the token, answered in the given language. */
    public static void getUserInfo(@NonNull Context context, String token, String lang,
                                   @NonNull RpcService.Callback<UserInfo> callback) {
        if (!apiEnabled) {
            callback.onFailure(new IOException("user info api disabled"));
            return;
        }
        requestUserInfo(context, null, token, lang, callback);
    }

    /** Sends the changed profile fields; a null callback ignores the answer. */
    public static void updateUserInfo(@NonNull Context context, Map<String, String> params,
                                      final RpcService.Callback<UpdateInfoResponse> callback) {
        if (!apiEnabled) {
            if (callback != null) callback.onFailure(new IOException("user info api disabled"));
            return;
        }
        UserInfoService service = new RpcServiceFactory(context).newRpcService(UserInfoService.class, System.getProperty("kf.userinfo.host", baseUrl));
        service.updateProfile(params, new RpcService.Callback<UpdateInfoResponse>() {
            @Override
            public void onSuccess(UpdateInfoResponse response) {
                if (callback != null) callback.onSuccess(response);
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) callback.onFailure(e);
            }
        });
    }

    /** Forgets the stored profile when it belongs to the given user (any user when userId is empty). */
    public static void removeUserInfo(String userId) {
        UserCenterStore.getInstance().removeUserInfo(userId);
    }

    public static void requestUserInfo(@NonNull final Context context,
                                       @NonNull final String phone,
                                       @NonNull final String token,
                                       @NonNull final RpcService.Callback<UserInfo> callback) {
        requestUserInfo(context, phone, token, null, callback);
    }

    /** As above, with the language of the answer (null leaves it to the server). */
    public static void requestUserInfo(@NonNull final Context context,
                                       final String phone,
                                       @NonNull final String token,
                                       final String lang,
                                       @NonNull final RpcService.Callback<UserInfo> callback) {
        // use factory to create instance


        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        UserInfoReqParam param = new UserInfoReqParam(context, phone, token, lang);
        // Phone and token travel in the query string through getBaseMap, because fetchUserInfo is
        // a GET.
        Map<String, String> baseMap = param.getBaseMap();

        UserInfoService userInfoService =
                rpcServiceFactory.newRpcService(UserInfoService.class, System.getProperty("kf.userinfo.host", baseUrl));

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
