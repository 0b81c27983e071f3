package com.didi.one.login.store;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Process-wide registry of listeners held in static queues; a registration lasts until it is
 * removed explicitly.
 */
public class LoginListeners
{
    /**
     * Listeners can be added or removed while another thread iterates; iterators are weakly
     * consistent and never throw ConcurrentModificationException.
     */
    private static ConcurrentLinkedQueue<UserInfoListener> userInfoListeners = new ConcurrentLinkedQueue<UserInfoListener>();
    private static ConcurrentLinkedQueue<LoginListener> loginListeners = new ConcurrentLinkedQueue<LoginListener>();

    private static ConcurrentLinkedQueue<TokenListener> tokenListeners = new ConcurrentLinkedQueue<TokenListener>();
    private static ConcurrentLinkedQueue<KDTokenListener> kdTokenListeners = new ConcurrentLinkedQueue<KDTokenListener>();

    /**
     * Nothing in this class assigns this field, so getFinishListener can return null.
     */
    private static LoginFinishListener finishListener;

    public static void addUserInfoListener(UserInfoListener listener)
    {
        // Null is rejected with NullPointerException; duplicates are kept.
        userInfoListeners.add(listener);
    }

    public static void removeUserInfoListener(UserInfoListener listener)
    {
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

    /**
     * Returns the live queue, not a copy, so changes made through it affect every caller.
     */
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
        void onLoginSuccess();

        void onLoginOut();
    }

    public static interface UserInfoListener
    {
        void onUserInfoChanged();
    }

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
