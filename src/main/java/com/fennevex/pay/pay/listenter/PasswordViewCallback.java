/*
 * Callbacks for a password entry view: input, verification result, cancel and forgot-password.
 */
package com.fennevex.pay.pay.listenter;

public interface PasswordViewCallback extends BaseViewCallback {
    /**
     * 密码输入回调
     */
    void onPasswordInput(String password);
    /**
     * 密码是否验证成功
     */
    void onPasswordVerified(boolean isVerified);
    /**
     * 密码取消回调
     */
    void onPasswordCancel();
    /**
     * 密码忘记回调
     */
    void onPasswordForgot();
}
