/*
 * Process-wide entry point for user-center data that splits work between local storage and the
 * network. Reads and saves go through UserCenterStore. Fetches, updates, removal and the enable
 * switch go to UserInfoApi, and listener registration goes to UserInfoListener.
 */
package com.didi.usercenter.api;

import android.content.Context;

import com.didi.sdk.util.TextUtil;
import com.didi.usercenter.entity.UserInfo;
import com.didi.usercenter.listener.UserInfoListener;
import com.didi.usercenter.net.UserInfoApi;
import com.didi.usercenter.net.pojo.UpdateInfoResponse;
import com.didi.usercenter.store.UserCenterStore;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.Map;

public class UserCenterFacade implements IUserCenterFacade {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static IUserCenterFacade instance = new UserCenterFacade();

    public static IUserCenterFacade getInstance() {
        return instance;
    }

    @Override
    public final UserInfo getUserInfo(Context context) {
        return UserCenterStore.getInstance().getUserInfo(context);
    }

    @Override
    public final com.didi.one.login.model.UserInfo getOneLoginUserInfo(Context context) {
        return UserCenterStore.getInstance().getOneLoginUserInfo(context);
    }

    @Override
    public final void fetchUserInfo(Context context, String phone, String countryId, RpcService.Callback<UserInfo> callback) {
        // A null context or an empty phone fails at once through the callback with an empty
        // IOException, and no request is made; the callback itself must be non-null.
        if (context != null && !TextUtil.isEmpty(phone)) {
            UserInfoApi.fetchUserInfo(context,phone,countryId,callback);
        } else {
            callback.onFailure(new IOException());
        }
    }

    @Override
    public final void updateUserInfo(Context context, Map<String, String> map, RpcService.Callback<UpdateInfoResponse> callback) {
        UserInfoApi.updateUserInfo(context,map,callback);
    }

    @Override
    public final void saveUserInfo(Context context, UserInfo info) {
        // A null info is dropped without calling the store.
        if (info != null) {
            UserCenterStore.getInstance().saveUserInfo(context,info);
        }
    }

    @Override
    public final void registerInfoListener(UserInfoListener.InfoListener infoListener) {
        UserInfoListener.registerListener(infoListener);
    }

    @Override
    public final void setApiEnabled(boolean available) {
        // This writes a static field of UserInfoApi, so the switch affects every caller in the
        // process.
        UserInfoApi.apiEnabled = available;
    }

    @Override
    public final void removeUserInfo(String userId) {
        UserInfoApi.removeUserInfo(userId);
    }
}
