/*
 * Login-time counterpart of ForgetCertificationPresenter. It stores name, last name and ID number
 * from the view in the messenger and signs in with them plus the cell, code and code type. errno 0
 * saves the status data, runs login success and logs a success event. 41010 shows the error and
 * logs a failure event. Both return true; every other errno hides loading and returns false.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.ICertificationPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ICertificationView;
import com.zenvinia.rider.R;

/**
 * 登录的认证页面
 */
public class LoginCertificationPresenter extends LoginBasePresenter<ICertificationView>
        implements ICertificationPresenter {

    public LoginCertificationPresenter(@NonNull ICertificationView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void submitCertification() {
        fragment.showLoading(null);
        // Same three messenger writes as the forgot-password certification, so both pages leave
        // the messenger in the same shape.
        messenger.setName(fragment.getInputText());
        messenger.setLastName(fragment.getLastNameText());
        messenger.setIdNum(fragment.getIdNumText());
        // 发起认证请求
        SignInByCodeParam signInByCodeParam = new SignInByCodeParam(context, getSceneNum2())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setName(messenger.getName())
                .setLastName(messenger.getLastName())
                .setIdNum(messenger.getIdNum());
        LoginModel.getNet(context).signInByCode(signInByCodeParam, new LoginServiceCallback(fragment, false) {
            @Override
            protected final boolean checkResponse(BaseResponse response) {
                // The cast assumes signInByCode delivers a SignInByCodeResponse.
                return handleSignInResponse((SignInByCodeResponse) response);
            }

            /**
             * 认证回包处理
             */
            private boolean handleSignInResponse(SignInByCodeResponse response) {
                switch (response.errno) {
                    case 0:
                        // Saved before onLoginSuccess, the same order as the set-password success
                        // path.
                        LoginStore.getInstance().saveStatusData(response.getStatusData());
                        onLoginSuccess(response);
                        new LoginOmegaUtil("tone_p_x_idcheck_success_sw").send();
                        return true;
                    case 41010:
                        // Unlike the forgot-password certification, this handler hides loading
                        // itself on 41010 and on every other non-zero code.
                        fragment.hideLoading();
                        fragment.showError(TextUtils.isEmpty(response.error) ? context.getResources().getString(R.string.login_unify_net_error) : response.error);
                        new LoginOmegaUtil("tone_p_x_idcheck_fail_sw").send();
                        return true;
                    default:
                        // Returns false, so the LoginServiceCallback still deals with the code
                        // after the spinner is off.
                        fragment.hideLoading();
                        return false;
                }
            }
        });
    }
}
