package com.didi.usercenter.api;

import android.content.Context;

import com.didi.usercenter.entity.UserInfo;
import com.didi.usercenter.listener.UserInfoListener;
import com.didi.usercenter.net.pojo.UpdateInfoResponse;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.Map;

/**
 * Entry point to user-center data. It covers local reads and writes, server fetch and update, and
 * change listeners.
 */
public interface IUserCenterFacade {

    /**
     *
     * @param context 上下文
     * @return
     */
    UserInfo getUserInfo(Context context);

    void saveUserInfo(Context context,UserInfo info);

    /**
     * 从服务器获取个人信息
     * @param context
     * @param phone
     * @param callback
     */
    void fetchUserInfo(Context context,String phone,String countryId,RpcService.Callback<UserInfo> callback);

    /**
     * 更新用户信息
     * @param context
     * @param map
     * @param callback
     */
    void updateUserInfo(Context context, Map<String, String> map, RpcService.Callback<UpdateInfoResponse> callback);

    /**
     * 注册个人中心更新的监听
     * @param infoListener
     */
    void registerInfoListener(UserInfoListener.InfoListener infoListener);

    /**
     * 清除指定的用户信息
     * @param userId
     */
    void removeUserInfo(String userId);

    /**
     * 是否可用个人中心api
     */
    void setApiEnabled(boolean available);


    /**
     * Returns user info in the one-login model type, which is a different class from this
     * package's UserInfo.
     */
    com.didi.one.login.model.UserInfo getOneLoginUserInfo(Context context);
}
