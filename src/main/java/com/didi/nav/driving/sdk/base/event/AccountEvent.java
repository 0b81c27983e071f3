/*
 * Immutable event carrying one login-state int. Its three checks each compare that int with one
 * constant.
 */
package com.didi.nav.driving.sdk.base.event;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 统一账号变更事件
 */
public class AccountEvent {

    /** 登出、登录成功、登录取消 */
    public final int loginState;

    /** 登出 */
    public static final int LOGIN_OUT = 0;
    /** 登录成功 */
    public static final int LOGIN_SUCCESS = 1;
    /** 登录取消 */
    public static final int LOGIN_CANCEL = 2;

    /**
     * Any int is accepted; a value other than LOGIN_OUT, LOGIN_SUCCESS or LOGIN_CANCEL makes all
     * three checks return false.
     */
    public AccountEvent(int loginState) {
        this.loginState = loginState;
    }

    public boolean isLogined() {
        return loginState == LOGIN_SUCCESS;
    }

    public boolean isLoginCancel() {
        return loginState == LOGIN_CANCEL;
    }

    public boolean isLoginOut() {
        return loginState == LOGIN_OUT;
    }

    /**
     * 登录状态
     */
    @IntDef({LOGIN_OUT, LOGIN_SUCCESS, LOGIN_CANCEL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginState {

    }
}
