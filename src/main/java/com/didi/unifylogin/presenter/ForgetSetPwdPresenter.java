/*
 * Sends the new password that ends the forgot-password flow, together with what earlier steps left
 * in the messenger: cell, code, code type, email, ID number and both names. The password passes
 * through RsaEncryptUtil before sending, is flagged as encrypted, and the stored ticket is
 * attached. On errno 0 the returned status data is saved and login success runs. Any other errno
 * hides the loading indicator, logs a failure event when not logged in, and is returned unhandled
 * to the LoginServiceCallback.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.presenter.ability.ISetPwdPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ISetPwdView;

/**
 * 忘记密码的设置密码页面
 */
public class ForgetSetPwdPresenter extends LoginBaseFillerPresenter<ISetPwdView> implements ISetPwdPresenter {

    public ForgetSetPwdPresenter(@NonNull ISetPwdView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    /**
     * 提交新密码
     */
    @Override
    public final void submitNewPassword(String newPWD) {
        fragment.showLoading(null);
        // 忘记密码
        ForgetPasswordParam forgetPasswordParam = new ForgetPasswordParam(context, getSceneNum2())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setEmail(messenger.getEmail())
                .setIdNum(messenger.getIdNum())
                .setName(messenger.getName())
                .setLastName(messenger.getLastName())
                .setNewPassword(RsaEncryptUtil.encrypt(context, newPWD))
                .setPasswordEncrypt(1)
                .setTicket(LoginStore.getInstance().getTicket());
        LoginModel.getNet(context).forgetPassword(forgetPasswordParam, new LoginServiceCallback(fragment, false) {
            @Override
            protected final boolean checkResponse(BaseResponse response) {
                return handleSetPwdResponse((BaseLoginSuccessResponse) response);
            }

            /**
             * 密码设置
             */
            private boolean handleSetPwdResponse(BaseLoginSuccessResponse response) {
                if (response.errno == 0) {
                    // Status data is saved before onLoginSuccess runs.
                    LoginStore.getInstance().saveStatusData(response.getStatusData());
                    onLoginSuccess(response);
                    return true;
                }
                // The failure event is skipped when the facade already reports a logged-in
                // session.
                if (!OneLoginFacade.getStatus().isLoggedIn()) {
                    new LoginOmegaUtil("tone_p_x_login_fail_sw")
                            .add("errno", response.errno)
                            .send();
                }
                // Hidden only on failure; the errno 0 path does not hide it here.
                fragment.hideLoading();
                return false;
            }
        });
    }

}
