package com.zenvinia.sdk.sidebar.util;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.sdk.login.LoginHelper;
import com.zenvinia.sdk.push.http.BaseObject;

/**
 * 侧边栏通用业务工具
 */
public class SideBarBusinessUtil {

    /**
     * 登录态失效时跳转登录页面
     *
     * @param activity 当前 Activity
     * @param result   BaseObject 对象
     * @return 是否登录态失效
     */
    public static boolean redirectToLoginIfNeeded(FragmentActivity activity, BaseObject result) {
        // Only errno 101 with a non-null activity opens login; a null result or activity returns
        // false untouched.
        if (result != null && result.errno == 101 && activity != null) {
            LoginHelper.initLogin(activity);
            return true;
        }
        return false;
    }
}
