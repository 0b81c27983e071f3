/*
 * Process-wide registry of login, user-info and token callbacks, kept in static
 * ConcurrentLinkedQueues, plus a single settable finish listener. The getters return the live
 * queues rather than copies, so any caller can iterate them or change them. Iteration does not
 * throw ConcurrentModificationException when other threads add or remove at the same time.
 */
package com.didi.one.login.store;

import java.util.concurrent.ConcurrentLinkedQueue;

public class LoginListeners
{
    public static final ConcurrentLinkedQueue<UserInfoListener> userInfoListeners = new ConcurrentLinkedQueue<UserInfoListener>();
    public static final ConcurrentLinkedQueue<LoginListener> loginListeners = new ConcurrentLinkedQueue<LoginListener>();

    public static final ConcurrentLinkedQueue<TokenListener> tokenListeners = new ConcurrentLinkedQueue<TokenListener>();
    private static ConcurrentLinkedQueue<KDTokenListener> kdTokenListeners = new ConcurrentLinkedQueue<KDTokenListener>();

    /**
     * Only one finish listener is held: each set replaces the previous one, and setting null
     * clears it.
     */
    private static LoginFinishListener finishListener;

    public static void addUserInfoListener(UserInfoListener listener)
    {
        // ConcurrentLinkedQueue rejects null with a NullPointerException, so a null listener fails
        // here at registration.
        userInfoListeners.add(listener);
    }

    public static void removeUserInfoListener(UserInfoListener listener)
    {
        // Removes the first equal element only; removing null or an absent listener just returns
        // false.
        userInfoListeners.remove(listener);
    }

    public static void addLoginListener(LoginListener listener)
    {
        loginListeners.add(listener);
    }

    public static void removeLoginListener(LoginListener listener)
    {
        loginListeners.remove(listener);
    }

    public static void addTokenListener(TokenListener listener)
    {
        tokenListeners.add(listener);
    }

    public static ConcurrentLinkedQueue<UserInfoListener> getUserInfoListeners()
    {
        return userInfoListeners;
    }

    public static ConcurrentLinkedQueue<LoginListener> getLoginListeners()
    {
        return loginListeners;
    }

    public static ConcurrentLinkedQueue<TokenListener> getTokenListeners()
    {
        return tokenListeners;
    }

    public static void setFinishListener(LoginFinishListener listener)
    {
        finishListener = listener;
    }

    public static LoginFinishListener getFinishListener()
    {
        return finishListener;
    }

    public static interface TokenListener
    {
        void onToken(String token);
    }

    /**
     * 登录和登出的回调
     */
    public static interface LoginListener
    {
        // Implementations use either the long names or the short ones (a() signed in, b() signed out).
        default void onLoginSuccess() { a(); }

        default void onLoginOut() { b(); }

        /**
         * If an implementation overrides onLoginSuccess, a() is no longer reached unless that
         * override calls it; onLoginOut and b() work the same way.
         */
        default void a() { }

        default void b() { }
    }

    public static interface UserInfoListener
    {
        /**
         * Implementing either onUserInfoChanged or onGetInfo handles the event; with neither
         * overridden the event does nothing.
         */
        default void onUserInfoChanged() { onGetInfo(); }

        default void onGetInfo() { }
    }

    /**
     * Declares no methods; the two subinterfaces below only narrow its type.
     */
    public static interface KDTokenListener
    {
    }

    public static interface KDTokenWithBundleListener extends KDTokenListener
    {
    }

    public static interface KDTokenListenerWithErrNo extends KDTokenListener
    {
    }
}
