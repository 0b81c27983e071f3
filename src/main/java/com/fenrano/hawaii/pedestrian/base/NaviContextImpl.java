package com.fenrano.hawaii.pedestrian.base;

import android.content.Context;

import com.fenrano.hawaii.pedestrian.jni.NaviOptionNative;
import com.fenrano.hawaii.pedestrian.jni.UserInfoNative;

/**
 * The context handed to the walking/riding navigation: one option set and one user info for its
 * whole life, both backed by the native structs.
 */
class NaviContextImpl implements INaviContext {
    private final Context context;
    private final NaviOptionNative naviOption = new NaviOptionNative();
    private final UserInfoNative userInfo = new UserInfoNative();

    NaviContextImpl(Context context) {
        this.context = context;
    }

    @Override
    public INaviOption getNaviOption() {
        return naviOption;
    }

    @Override
    public Context getAndroidContext() {
        return context;
    }

    @Override
    public IUserInfo getUserInfo() {
        return userInfo;
    }
}
