/*
 * Static login entry point. Its listener methods pass straight through to the static queues in the
 * store's LoginListeners. Its deprecated methods keep old signatures working by delegating to
 * showLogin, getToken and getPid, which are not declared here and so come from CoreLoginFacade.
 * Token listeners can be added through this class but not removed.
 */
package com.didi.one.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.one.login.store.LoginListeners;

public class LoginFacade extends CoreLoginFacade
{
    /**
     * Login mode the host applies when it configures login; 0 until the host sets one.
     */
    public static int loginMode;

    /**
     * The queue accepts duplicates, so adding the same listener twice makes it queued twice.
     */
    public static void addLoginListener(LoginListeners.LoginListener listener)
    {
        LoginListeners.addLoginListener(listener);
    }

    /**
     * Removes only one equal occurrence, so a listener that was added twice stays registered once.
     */
    public static void removeLoginListener(LoginListeners.LoginListener listener)
    {
        LoginListeners.removeLoginListener(listener);
    }

    public static void addUserInfoListener(LoginListeners.UserInfoListener listener)
    {
        LoginListeners.addUserInfoListener(listener);
    }

    public static void removeUserInfoListener(LoginListeners.UserInfoListener listener)
    {
        LoginListeners.removeUserInfoListener(listener);
    }

    public static void addTokenListener(LoginListeners.TokenListener listener)
    {
        LoginListeners.addTokenListener(listener);
    }

    /**
     * 拉起登陆页，phoneNumber 和 bundle 不再使用
     *
     * @deprecated use {@link LoginFacade#showLogin(Context)}
     */
    @Deprecated
    public static void startLogin(@NonNull Context activity, @NonNull String phoneNumber,Bundle bundle)
    {
        // The phone number and bundle are ignored; only the context reaches showLogin.
        showLogin(activity);
    }

    /**
     * 拉起登陆页，phoneNumber、bundle 和 listener 不再使用
     *
     * @deprecated use {@link LoginFacade#showLogin(Context)}
     */
    @Deprecated
    public static void startLoginWithListener(@NonNull Context activity, @NonNull String phoneNumber,
                                              Bundle bundle,View.OnClickListener listener)
    {
        // The phone number, bundle and click listener are all discarded, so this behaves exactly
        // like showLogin(activity).
        showLogin(activity);
    }

    /**
     * @deprecated 用{@link #getToken()}代替
     */
    @Deprecated
    public static String initUser()
    {
        // Only returns what getToken returns; nothing is set up.
        return getToken();
    }

    /**
     * @deprecated 用{@link #getPid()}代替
     */
    @Nullable
    @Deprecated
    public static String initListeners()
    {
        // Only returns getPid's value, which may be null; no listener is registered.
        return getPid();
    }

}
