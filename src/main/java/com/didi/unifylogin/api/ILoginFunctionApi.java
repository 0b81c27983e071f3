package com.didi.unifylogin.api;

import com.didi.unifylogin.externalfunction.LoginOutManager;
import com.didi.unifylogin.externalfunction.ExternalFunction;
import com.didi.unifylogin.store.LoginStore;
import android.content.Context;
import com.didi.unifylogin.externalfunction.IExternalFunction;
import com.didi.unifylogin.listener.LoginListeners;

/**
 * Registers login event listeners and inherits the external-function calls from IExternalFunction.
 * Interceptors and biz login listeners can only be added. The countries listener can only be
 * cleared.
 */
public interface ILoginFunctionApi extends IExternalFunction {
    /**
     * 添加登录监听事件
     *
     * @param loginListener 登录完成监听
     */
    void addLoginListener(LoginListeners.LoginListener loginListener);

    /**
     * 移除登录监听事件
     *
     * @param loginListener 登录完成监听
     */
    void removeLoginListener(LoginListeners.LoginListener loginListener);

    /**
     * 添加跳转事件监听
     *
     * @param jumpListener 跳转监听
     */
    void addLoginJumpListener(LoginListeners.LoginJumpListener jumpListener);

    /**
     * 移除跳转事件监听
     *
     * @param jumpListener 跳转监听
     */
    void removeLoginJumpListener(LoginListeners.LoginJumpListener jumpListener);

    /**
     * 添加登出事件监听
     *
     * @param logoutListener 登出监听
     */
    void addLoginOutListener(LoginListeners.LoginOutListener logoutListener);

    /**
     * 移除登出事件监听
     *
     * @param logoutListener 登出监听
     */
    void removeLoginOutListener(LoginListeners.LoginOutListener logoutListener);

    /**
     * 添加Token刷新监听
     */
    void addTokenListener(LoginListeners.TokenListener tokenListener);

    /**
     * 移除Token刷新监听
     */
    void removeTokenListener(LoginListeners.TokenListener tokenListener);

    /**
     * 清除国家数据变化通知
     */
    void clearCountriesListener();

    /**
     * 添加登录拦截器
     */
    void addLoginInterceptor(LoginListeners.LoginInterceptor interceptor);

    /**
     * 添加登入事件监听
     *
     * @param bizLoginListener 登入监听
     */
    void addBizLoginListener(LoginListeners.BizLoginListener bizLoginListener);

    /** Refreshes the state of every business (see {@link ExternalFunction}). */
    @Override
    default void requestBizStatus(Context context) { new ExternalFunction().requestBizStatus(context); }

    /** Refreshes the ticket when it is old (see {@link ExternalFunction}). */
    @Override
    default void refreshTicketIfExpired(android.app.Application application) { new ExternalFunction().refreshTicketIfExpired(application); }

    /** Signed in now. */
    default boolean isLoggedIn() { return LoginStore.getInstance().isLoginNow(); }

    default boolean isLoginNow() { return isLoggedIn(); }

    /** The signed-in user registered with this login (user type 1). */
    default boolean isNewUser() { return LoginStore.getInstance().getUserType() == 1; }

    /** Logs out (same as the action API's logout). */
    default void b(Context context) { new LoginOutManager().logout(context); }

    /** Short names of the add/remove methods above. */
    default void a(LoginListeners.LoginListener l) { addLoginListener(l); }

    default void b(LoginListeners.LoginListener l) { removeLoginListener(l); }

    default void a(LoginListeners.LoginOutListener l) { addLoginOutListener(l); }

    default void b(LoginListeners.LoginOutListener l) { removeLoginOutListener(l); }

    default void a(LoginListeners.TokenListener l) { addTokenListener(l); }

    default void b(LoginListeners.TokenListener l) { removeTokenListener(l); }

    default void a(LoginListeners.LoginInterceptor i) { addLoginInterceptor(i); }

    default void a(LoginListeners.BizLoginListener l) { addBizLoginListener(l); }
}
