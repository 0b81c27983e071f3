/*
 * Sets a new password for the messenger's cell, using the ticket held in LoginStore.
 * submitNewPassword RSA-encrypts the password, sends it through LoginModel.setPassword, and on
 * errno 0 continues through fillFromFragment from LoginBaseFillerPresenter. Any other result hides
 * loading and shows the server's message or a generic network error; when the facade reports a
 * logged-out user, a failure event is also sent.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.presenter.ability.ISetPwdPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.view.ability.ISetPwdView;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

public class LoginSetPwdPresenter extends LoginBaseFillerPresenter<ISetPwdView> implements ISetPwdPresenter {

    public LoginSetPwdPresenter(@NonNull ISetPwdView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void submitNewPassword(String pwd) {
        fragment.showLoading(null);
        // The new password goes into the param only in encrypted form, with passwordEncrypt set to
        // 1, as in password login.
        final SetPasswordParam param = new SetPasswordParam(context, getSceneNum2())
                .setTicket(LoginStore.getInstance().getTicket())
                .setCell(getMessenger().getCell())
                .setNewPassword(RsaEncryptUtil.encrypt(context, pwd))
                .setPasswordEncrypt(1);

        LoginModel.getNet(context).setPassword(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(@Nullable BaseResponse response) {
                handleResponse(response);
            }

            private void handleResponse(@Nullable BaseResponse response) {
                if (response == null) {
                    fragment.hideLoading();
                    fragment.showError(context.getResources().getString(R.string.login_unify_net_error));
                    return;
                }
                if (response.errno == 0) {
                    // Loading is not hidden on success; fillFromFragment takes over the flow from
                    // here.
                    fillFromFragment();
                } else {
                    fragment.hideLoading();
                    fragment.showError(!TextUtils.isEmpty(response.error) ?
                            response.error : context.getResources().getString(R.string.login_unify_net_error));
                    // When the facade reports a logged-in user, the error is shown but the
                    // login-failure event is skipped.
                    if (OneLoginFacade.getFunction().isLoggedIn()) {
                        return;
                    }
                    new LoginOmegaUtil("tone_p_x_login_fail_sw")
                            .add("errno", response.errno)
                            .send();
                }
            }

            @Override
            public void onFailure(IOException e) {
                fragment.hideLoading();
                // An IOException from the call always shows the generic network message and never
                // the server's text.
                fragment.showError(context.getResources().getString(R.string.login_unify_net_error));
            }
        });
    }
}
