/*
 * Submits a verification code within the face-login flow. It sends SignInByFaceParam with the
 * messenger's session id, cell, code type and code, and checks the result in a
 * LoginServiceCallback. That callback saves status data and finishes login on success, or clears
 * the entered code otherwise.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

public class LoginFaceCodePresenter extends BaseCodePresenter {

    public LoginFaceCodePresenter(@NonNull IVerifyCodeView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void submitCode() {
        fragment.showLoading(null);
        // The input is stored on the messenger, and the param reads it back from there.
        messenger.setCode(fragment.getInputCode());
        final SignInByFaceParam param = new SignInByFaceParam(context, getSceneNum2())
                .setSessionId(messenger.getSessionId())
                .setCell(messenger.getCell())
                .setCodeType(messenger.getCodeType())
                .setCode(messenger.getCode());
        fragment.showLoading(null);
        LoginModel.getNet(context).signInByFace(param, new LoginServiceCallback<SignInByFaceResponse>(fragment) {
            @Override
            protected final boolean checkResponse(SignInByFaceResponse response) {
                //校验登录结果
                if (response.errno != 0) {
                    // On a non-zero errno the typed code is cleared so the user can re-enter it,
                    // and false is reported to LoginServiceCallback.
                    fragment.clearCode();
                    return false;
                }
                // On errno 0 status data is stored before onLoginSuccess runs, and true is
                // returned.
                LoginStore.getInstance().setStatusData(response.getStatusData());
                onLoginSuccess(response);
                return true;
            }
        });
    }


}
