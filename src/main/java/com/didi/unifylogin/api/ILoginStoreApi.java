package com.didi.unifylogin.api;

/**
 * Read access to who is signed in. The short names (a, d...) are the same questions under the names
 * some callers use.
 */
public interface ILoginStoreApi {
    String getToken();

    String getUid();

    String getPhone();

    /** Signed in now (a token is stored). */
    boolean isLoginNow();

    default boolean isLoggedIn() { return isLoginNow(); }

    default boolean isLogin() { return isLoginNow(); }

    /** Same as {@link #isLoginNow()}. */
    default boolean a() { return isLoginNow(); }

    /** Same as {@link #isLoginNow()}. */
    default boolean d() { return isLoginNow(); }

    boolean isBizAuthorized(int bizId);

    default boolean isBizLogin(int bizId) { return isBizAuthorized(bizId); }

    /** Same as {@link #isBizAuthorized(int)}. */
    default boolean a(int bizId) { return isBizAuthorized(bizId); }

    /** A signed-in user who is not new. */
    boolean isOldUser();

    /** 1 when signed in, 0 when not. */
    default int getLoginState() { return isLoginNow() ? 1 : 0; }

    /** uid, phone and token as one JSON text ("{}" when signed out). */
    String getLoginInfo();
}
