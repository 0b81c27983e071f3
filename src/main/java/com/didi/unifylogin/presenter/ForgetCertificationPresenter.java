/*
 * Collects name, last name and ID number for the forgot-password flow and submits them with the
 * phone, code and code type already held in the messenger. The three view values are copied into
 * the messenger before the request, so later requests can resend them. A LoginServiceCallback
 * checks the reply; two errno values are handled here and every other code is returned unhandled.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.ICertificationPresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ICertificationView;
import com.zenvinia.rider.R;

/**
 * 忘记密码的认证页面
 */
public class ForgetCertificationPresenter extends LoginBasePresenter<ICertificationView>
        implements ICertificationPresenter {

    public ForgetCertificationPresenter(@NonNull ICertificationView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void submitCertification() {
        fragment.showLoading(null);
        // Stored in the messenger, not only sent, because the set-password request in
        // ForgetSetPwdPresenter sends name, last name and ID number again.
        messenger.setName(fragment.getInputText());
        messenger.setLastName(fragment.getLastNameText());
        messenger.setIdNum(fragment.getIdNumText());
        // 发起请求
        ForgetPasswordParam forgetPasswordParam = new ForgetPasswordParam(context,getSceneNum2())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setName(messenger.getName())
                .setLastName(messenger.getLastName())
                .setIdNum(messenger.getIdNum());
        LoginModel.getNet(context).forgetPassword(forgetPasswordParam, new LoginServiceCallback(fragment) {
            @Override
            protected final boolean checkResponse(BaseResponse response) {
               // The cast assumes forgetPassword delivers a BaseLoginSuccessResponse; any other
               // type would throw ClassCastException here.
               return handleCertificationResponse((BaseLoginSuccessResponse) response);
            }

            /**
             * 认证回包处理
             */
            private boolean handleCertificationResponse(BaseLoginSuccessResponse response) {
                // Returning true marks the reply as handled here; false for any other errno leaves
                // it to the LoginServiceCallback.
                switch (response.errno) {
                    case 41004:
                        // 设置密码
                        switchState(LoginState.STATE_SET_PWD);
                        // The success event is sent after the state switch.
                        new LoginOmegaUtil("tone_p_x_idcheck_success_sw").send();
                        return true;
                    case 41010:
                        // Shows the server text, or the generic network-error string when that
                        // text is empty; no state switch happens, so the page stays for another
                        // attempt.
                        fragment.showError(TextUtils.isEmpty(response.error) ? context.getResources().getString(R.string.login_unify_net_error) : response.error);
                        new LoginOmegaUtil("tone_p_x_idcheck_fail_sw").send();
                        return true;
                }
                return false;
            }

        });
    }
}
