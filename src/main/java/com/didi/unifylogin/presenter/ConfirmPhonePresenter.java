/*
 * Sends the phone number typed on the view to the identity lookup and routes on the reply.
 * queryIdentity stores the number in the shared messenger before building the request, so the
 * request and later steps read the same value. The callback hides the loading indicator on every
 * path. It then moves to the new-phone state on errno 0, shows an informational dialog plus a
 * tracking event on 41009, and otherwise shows the server's error text or the generic
 * network-error string.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.GetIdentityParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IConfirmPhoneView;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

/**
 * 判断手机号是否存在
 */
public class ConfirmPhonePresenter extends LoginBasePresenter<IConfirmPhoneView> implements IConfirmPhonePresenter {

    public ConfirmPhonePresenter(@NonNull IConfirmPhoneView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void queryIdentity() {
        // 发起请求
        fragment.showLoading(null);
        // Saved to the messenger first because the param is built from messenger.getCell(), not
        // from the view, and the stored value stays available to later steps.
        messenger.setCell(fragment.getInputText());
        GetIdentityParam getIdentityParam = new GetIdentityParam(context, messenger.getSceneNum()).setCell(messenger.getCell());
        LoginModel.getNet(context).getIdentity(getIdentityParam, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                handleIdentityResponse(response);
            }

            /**
             * 检查账号策略
             */
            private void handleIdentityResponse(BaseResponse response) {
                // Hidden before any branch, including the null case, so the spinner is off after
                // every reply.
                fragment.hideLoading();
                // A null reply is treated like a transport failure and gets the generic
                // network-error string.
                if (response == null) {
                    fragment.showError(context.getString(R.string.login_unify_net_error));
                    return;
                }
                switch (response.errno) {
                    case 0:
                        // errno 0 returns at once with no tracking event; only the 41009 branch
                        // sends one.
                        switchState(LoginState.STATE_NEW_PHONE);
                        return;
                    case 41009:
                        fragment.showInfoDialog(context.getString(R.string.login_unify_verify_dialog_not_find_account_title),
                                context.getString(R.string.login_unify_verify_dialog_not_find_account_message),
                                context.getString(R.string.login_unify_verify_dialog_know_button),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog button passes 0 to the view, which decides
                                        // what that confirmation does.
                                        fragment.onDialogConfirm(0);
                                    }
                                });
                        new LoginOmegaUtil("tone_p_x_phoecheck_noid_sw").send();
                        return;
                    default:
                        // Falls back to the generic string when the server text is empty, e.g.
                        // errno 500 with error "" shows the network-error message.
                        fragment.showError(TextUtil.isEmpty(response.error) ? context.getString(R.string.login_unify_net_error) : response.error);
                        return;
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures mirror the null-reply path: spinner off, then the generic
                // message.
                fragment.hideLoading();
                fragment.showError(context.getString(R.string.login_unify_net_error));
            }
        });
    }
}
