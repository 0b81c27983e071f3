/*
 * Changes the account password. resetPassword reads two password fields from the view, encrypts
 * each with RsaEncryptUtil, and sends them with the messenger's cell and LoginStore's ticket. It
 * uses a plain RpcService.Callback, so the callback itself hides loading. Null responses, nonzero
 * errno and network failures all become an error message; errno 0 ends the flow with
 * onFlowFinish(-1) and sends a success event.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ResetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IResetPasswordPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.view.ability.IRestPwdView;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

/*
修改密码
 */
public class ResetPwdPresenter extends LoginBasePresenter<IRestPwdView>
        implements IResetPasswordPresenter {

    public ResetPwdPresenter(@NonNull IRestPwdView fragment,
                             @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void resetPassword() {
        fragment.showLoading(null);
        // The scene comes from messenger.getSceneNum(), whereas the other presenters here call
        // getSceneNum2().
        ResetPasswordParam param = new ResetPasswordParam(context, messenger.getSceneNum())
                .setCell(messenger.getCell())
                .setPassword(RsaEncryptUtil.encrypt(context, fragment.getNewPassword()))
                .setNewPassword(RsaEncryptUtil.encrypt(context, fragment.getConfirmPassword()))
                .setPasswordEncrypt(1)
                .setTicket(LoginStore.getInstance().getTicket());
        LoginModel.getNet(context).resetPassword(param, new RpcService.Callback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse) o);
            }

            private void handleResponse(BaseResponse response) {
                fragment.hideLoading();
                // A null response is reported with the same network-error message as onFailure.
                if (null == response) {
                    fragment.showError(context.getResources().getString(R.string.login_unify_net_error));
                    return;
                }

                if (response.errno != 0) {
                    // The server's own error text is preferred. The generic network-error string
                    // is used only when that text is empty or null.
                    fragment.showError(!TextUtils.isEmpty(response.error) ? response.error :
                            context.getResources().getString(R.string.login_unify_net_error));
                    // The errno is attached to the tracking event so that different failures can
                    // be told apart.
                    new LoginOmegaUtil("tone_p_x_pswdchge_old_error_sw")
                            .add("errno", response.errno).send();
                } else {
                    // Success ends the flow first, then sends the success event.
                    fragment.onFlowFinish(-1);
                    new LoginOmegaUtil("tone_p_x_pswdchge_success_sw").send();
                }
            }

            @Override
            public void onFailure(IOException e) {
                fragment.hideLoading();
                fragment.showError(context.getResources().getString(R.string.login_unify_net_error));
            }
        });
    }
}
