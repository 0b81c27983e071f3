package com.didi.unifylogin.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.listener.LoginListeners;

import java.util.Map;

/**
 * Entry points that open login screens or log out. Each start method launches an Activity from the
 * given context.
 */
public interface ILoginActionApi {

    /**
     * 统一登录
     *
     * @param context 上下文
     */
    void startOneLogin(@NonNull Context context);

    /**
     * 设置密码界面
     */
    void startModifyPassword(@NonNull Context context, LoginListeners.ModifyPasswordListener listener);

    /**
     * 验证码页面入口
     *
     * @param sceneId  场景id
     * @param params   场景参数
     * @param listener 验证码相应监听
     */
    void startVerifyCode(@NonNull Context context, String sceneId, Map<String, Object> params, LoginListeners.VerifyCodeListener listener);

    /**
     * 绑定手机号入口
     *
     * @param listener 绑定完成监听
     */
    void startSetCell(@NonNull Context context, LoginListeners.SetCellListener listener);

    /**
     * 账号注销
     *
     * @param context  上下文
     * @param listener 注销完成监听
     */
    void startCancelAccount(@NonNull Context context, LoginListeners.CancelAccFinishListener listener);

    /**
     * 登出接口
     *
     * @param context 上下文
     */
    void logout(Context context);

    /**
     * 业务登录调起接口，未登录时启动 Login Activity，未确权时启动 BizAuth （确权）Activity
     *
     * @param bizId      业务id
     */
    void startBizLogin(Context context, int bizId);


    /** Opens the login screen (same as {@link #startOneLogin(Context)}). */
    default void startLogin(@NonNull Context context) { startOneLogin(context); }

    default void login(@NonNull Context context) { startOneLogin(context); }

    default void launchLogin(@NonNull Context context) { startOneLogin(context); }

    /** Same as {@link #startOneLogin(Context)}. */
    default void b(@NonNull Context context) { startOneLogin(context); }

    /** Opens the change-phone (set cell) flow; same as {@link #startSetCell(Context, LoginListeners.SetCellListener)}. */
    default void go2ChangePhone(@NonNull Context context, LoginListeners.SetCellListener listener) { startSetCell(context, listener); }

    /** Same as {@link #startSetCell(Context, LoginListeners.SetCellListener)}. */
    default void a(@NonNull Context context, LoginListeners.SetCellListener listener) { startSetCell(context, listener); }

    /** Same as {@link #startBizLogin(Context, int)}. */
    default void a(Context context, int bizId) { startBizLogin(context, bizId); }
}
