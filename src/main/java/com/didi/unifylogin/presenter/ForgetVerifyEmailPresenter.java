/*
 * Verifies an email address in the forgot-password flow. submitVerifyEmail rejects empty input, or
 * input without an @, before any request. It then stores the email in the messenger and sends it
 * with the cell, code and code type. errno 41004 moves to password setup, and every other errno is
 * returned unhandled to the LoginServiceCallback.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyEmailPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyEmailView;
import com.zenvinia.rider.R;

/**
 * 校验邮箱（忘记密码）
 */
public class ForgetVerifyEmailPresenter extends LoginBasePresenter<IVerifyEmailView> implements IVerifyEmailPresenter {

    public ForgetVerifyEmailPresenter(@NonNull IVerifyEmailView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void submitVerifyEmail() {
        String email = fragment.getInputText();
        // Only a minimal check: "a@" passes, while "abc" fails and shows the enter-valid-email
        // string without starting the spinner.
        if (TextUtil.isEmpty(email) || !email.contains("@")) {
            fragment.showError(context.getString(R.string.login_unify_input_right_email));
            return;
        }
        fragment.showLoading(null);
        // Reads the view again; the stored value feeds this request and the later set-password
        // request, which sends messenger.getEmail().
        messenger.setEmail(fragment.getInputText());
        // 发起请求
        ForgetPasswordParam forgetPasswordParam = new ForgetPasswordParam(context, getSceneNum2())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setEmail(messenger.getEmail());
        LoginModel.getNet(context).forgetPassword(forgetPasswordParam, new LoginServiceCallback(fragment) {
            @Override
            protected final boolean checkResponse(BaseResponse response) {
                return handleVerifyEmailResponse((BaseLoginSuccessResponse) response);
            }

            /**
             * 校验邮箱的回包
             */
            private boolean handleVerifyEmailResponse(BaseLoginSuccessResponse response) {
                // 41004 returns true; any other code returns false.
                switch (response.errno) {
                    case 41004:
                        // 设置密码
                        switchState(LoginState.STATE_SET_PWD);
                        return true;
                }
                return false;
            }

        });
    }
}
