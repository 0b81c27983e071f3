/*
 * Drives the password-login page. updateView picks which alternative-login link to show and
 * records the choice in loginSwitchMode; switchLoginMode later reads that value to set scene and
 * state. loginByPassword keeps the plain password on the messenger, sends an RSA-encrypted copy,
 * and handles the reply: finish login, open the captcha page, suggest code login, or clear the
 * input. The captcha branch sets captchaPending. retryAfterCaptcha resends the saved password only
 * if that flag is set and CaptchaFragment reports the captcha as verified, then always resets the
 * flag.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SignInByPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.ILoginPasswordPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.CaptchaFragment;
import com.didi.unifylogin.view.ability.ILoginPwdView;
import com.zenvinia.rider.R;

public class LoginPasswordPresenter extends LoginBasePresenter<ILoginPwdView> implements ILoginPasswordPresenter {
    private static LoginState defaultState = LoginState.STATE_PASSWORD;

    /**
     * set when the captcha page was opened, so the login is retried once the captcha is passed
     */
    private boolean captchaPending = false;

    /**
     * Written only by updateView. While it is 0, switchLoginMode does nothing, so updateView has
     * to run before the link can act.
     */
    private int loginSwitchMode = 0;      // 0: none, 1: code, 2: face


    public LoginPasswordPresenter(@NonNull ILoginPwdView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void updateView() {
        super.updateView();
        String faceString = null;
        // Face text takes precedence: when the face description has text, mode 2 is chosen even if
        // terms are accepted.
        if (messenger.getFaceDes() != null && !TextUtil.isEmpty(messenger.getFaceDes().text)) {
            faceString = messenger.getFaceDes().text;
            loginSwitchMode = 2;
        } else {
            // Without face text, the code-login link appears only after terms are accepted.
            // Otherwise faceString stays null and loginSwitchMode is left unchanged.
            if (LoginPreferredConfig.isTermsAccepted()) {
                faceString = context.getString(R.string.login_unify_login_by_code);
                loginSwitchMode = 1;
            }
        }
        fragment.showSwitchLoginText(faceString);
    }

    @Override
    public final void loginByPassword(String password) {
        fragment.showLoading(null);
        setScene(LoginScene.SCENE_PWD_LOGIN);
        // The plain password is kept on the messenger so retryAfterCaptcha can resend it. Only the
        // param carries the RsaEncryptUtil result, with passwordEncrypt set to 1.
        messenger.setPassword(password);
        SignInByPasswordParam param = new SignInByPasswordParam(context, getSceneNum2())
                .setCell(messenger.getCell())
                .setPasswordEncrypt(1)
                .setPassword(RsaEncryptUtil.encrypt(context, messenger.getPassword()));
        LoginModel.getNet(context).signInByPassword(param, new LoginServiceCallback<BaseLoginSuccessResponse>(fragment, false) {
            @Override
            protected final boolean checkResponse(BaseLoginSuccessResponse response) {
                //校验结果
                switch (response.errno) {
                    case 0:
                        LoginStore.getInstance().setStatusData(response.getStatusData());
                        onLoginSuccess(response);
                        return true;
                    // errno 41002 opens the captcha page for the current cell with no next state
                    // set. captchaPending marks that a retry should follow once the captcha is
                    // passed.
                    case 41002:
                        fragment.hideLoading();
                        messenger.setNextState(null);
                        messenger.setCaptchaCell(messenger.getCell());
                        switchState(LoginState.STATE_CAPTCHA);
                        captchaPending = true;
                        return true;
                    // The password field is emptied and a dialog shows the server's text.
                    // Confirming moves to the code-login scene and state; cancelling leaves the
                    // user on this page.
                    case 41020:
                        //引导使用验证码登录
                        fragment.hideLoading();
                        fragment.setPasswordInput("");
                        fragment.showDialog(null,
                                response.error,
                                context.getString(R.string.login_unify_switch_code_login),
                                context.getString(R.string.login_unify_switch_cancel),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setScene(LoginScene.SCENE_CODE_LOGIN);
                                        switchState(LoginState.STATE_CODE);
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // nothing to do on cancel
                                    }
                                });
                        return true;
                    // This is the only branch that falls through to return false. It clears the
                    // password and sends a failure event carrying the errno.
                    default:
                        fragment.hideLoading();
                        fragment.setPasswordInput("");
                        new LoginOmegaUtil("tone_p_x_login_fail_sw")
                                .add("errno", response.errno)
                                .send();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public final void forgetPassword() {
        // Forgot-password reuses the code state under its own scene, so the same code page serves
        // a different purpose.
        setScene(LoginScene.SCENE_FORGETPWD);
        switchState(LoginState.STATE_CODE);
    }

    @Override
    public final void switchLoginMode() {
        switch (loginSwitchMode) {
            case 1:
                // 切换到短信登录
                setScene(LoginScene.SCENE_CODE_LOGIN);
                switchState(LoginState.STATE_CODE);
                new LoginOmegaUtil("tone_p_x_login_pw_sms_ck").send();
                break;
            case 2:
                // 切换到刷脸登录
                setScene(LoginScene.SCENE_FACE_LOGIN);
                switchState(LoginState.STATE_PRE_FACE);
                LoginOmegaUtil.trackEvent("tone_p_x_login_face_ck");
                break;
            default:
                break;
        }
    }

    @Override
    public final void retryAfterCaptcha() {
        // Example: after errno 41002 the flag is true. If the captcha page comes back verified and
        // the messenger still holds the password, login runs again. In every case the flag is
        // reset, so further calls do nothing until the next captcha branch.
        if (captchaPending && CaptchaFragment.captchaVerified && !TextUtil.isEmpty(messenger.getPassword())) {
            loginByPassword(messenger.getPassword());
        }
        captchaPending = false;
    }
}
