/*
 * Sets a password for the current account. setPassword encrypts the given string with
 * RsaEncryptUtil and sends it with LoginStore's ticket and the cell read through getMessenger().
 * On errno 0 the flow finishes with onFlowFinish(-1); any other errno returns false to
 * LoginServiceCallback.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.presenter.ability.ISetPwdPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ISetPwdView;

public class SetPwdPresenter extends LoginBaseFillerPresenter<ISetPwdView>
        implements ISetPwdPresenter {

    public SetPwdPresenter(@NonNull ISetPwdView fragment,
                           @NonNull Context context) {
        super(fragment, context);
    }

    /**
     * 设置密码
     *
     * @param pwdStr 密码，提交前经 RSA 加密
     */
    @Override
    public final void setPassword(String pwdStr) {
        fragment.showLoading(null);
        SetPasswordParam param = new SetPasswordParam(context, getSceneNum2())
                .setTicket(LoginStore.getInstance().getTicket())
                .setCell(getMessenger().getCell())
                .setNewPassword(RsaEncryptUtil.encrypt(context, pwdStr))
                .setPasswordEncrypt(1);

        LoginModel.getNet(context).setPassword(param, new LoginServiceCallback<BaseResponse>(fragment) {
            @Override
            protected final boolean checkResponse(BaseResponse response) {
                // Only errno 0 ends the flow; on every other reply the view stays open.
                if (response.errno == 0) {
                    fragment.onFlowFinish(-1);
                    return true;
                }
                return false;
            }
        });
    }
}
