/*
 * Finishes a code sign-in that needs an email address. verifyEmail checks the typed email, stores
 * it on the messenger, and resends SignInByCodeParam with the messenger's cell, code and code type
 * plus the email. LoginServiceCallback's checkResponse saves status data and completes login when
 * errno is 0.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyEmailPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyEmailView;
import com.zenvinia.rider.R;

public class LoginVerifyEmailPresenter extends LoginBasePresenter<IVerifyEmailView> implements IVerifyEmailPresenter {

    public LoginVerifyEmailPresenter(@NonNull IVerifyEmailView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void verifyEmail() {
        // This is only a loose check: the email must be non-empty and contain "@". For example
        // "a@" passes, while "ab" shows the error and no request is made.
        if (TextUtil.isEmpty(fragment.getVerifyEmail()) || !fragment.getVerifyEmail().contains("@")) {
            fragment.showError(context.getString(R.string.login_unify_input_right_email));
            return;
        }
        fragment.showLoading(null);
        messenger.setEmail(fragment.getVerifyEmail());
        // Code and code type are read back from the messenger, so they must already have been
        // stored there by an earlier step.
        SignInByCodeParam param = new SignInByCodeParam(context, getSceneNum2())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setEmail(messenger.getEmail());
        LoginModel.getNet(context).signInByCode(param, new LoginServiceCallback<SignInByCodeResponse>(fragment, true) {
            @Override
            protected final boolean checkResponse(SignInByCodeResponse response) {
                // A non-zero errno hides loading and reports false to the callback. Zero stores
                // status data before calling onLoginSuccess and returns true.
                if (response.errno != 0) {
                    fragment.hideLoading();
                    return false;
                }
                LoginStore.getInstance().setStatusData(response.getStatusData());
                onLoginSuccess(response);
                return true;
            }
        });
    }
}
