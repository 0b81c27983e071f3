/*
 * Completes a phone-number change on the code screen. initView adds a subtitle asking for the old
 * number's code. verifyCode saves the typed code in the messenger and sends one request with the
 * old cell, code and code type, plus the new cell, new code and new code type already in the
 * messenger and LoginStore's ticket. Its RpcService.Callback hides loading itself and finishes the
 * flow on errno 0; otherwise it shows an error, and a server rejection also clears the typed code.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

public class SetPhoneCodePresenter extends BaseCodePresenter {

    public SetPhoneCodePresenter(@NonNull IVerifyCodeView fragment,
                                 @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void initView() {
        // The base setup runs before the subtitle is set here.
        super.initView();
        fragment.setSubTitle((CharSequence) context.getString(R.string.login_unify_input_old_cell_code));
    }

    @Override
    public final void verifyCode() {
        fragment.showLoading(null);
        messenger.setCode(fragment.getCode());
        // The new cell, new code and new code type are read from the messenger, not the view. This
        // method sets only the current code.
        SetCellParam param = new SetCellParam(context, getSceneNum2())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setNewCell(messenger.getNewCell())
                .setNewCode(messenger.getNewCode())
                .setNewCodeType(messenger.getNewCodeType())
                .setTicket(LoginStore.getInstance().getTicket());
        LoginModel.getNet(context).setCell(param, new RpcService.Callback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((SetCellResponse) o);
            }

            private void handleResponse(SetCellResponse response) {
                fragment.hideLoading();
                // A null response is reported as a network error without clearing the code.
                if (null == response) {
                    fragment.showError(context.getResources().getString(R.string.login_unify_net_error));
                    return;
                }

                if (response.errno != 0) {
                    // The server's text is preferred, with the generic network error used when
                    // that text is empty.
                    fragment.showError(!TextUtils.isEmpty(response.error) ? response.error :
                            context.getResources().getString(R.string.login_unify_net_error));
                    // Only a server-side rejection clears the code; a network failure in onFailure
                    // keeps it.
                    fragment.clearCode();
                } else {
                    fragment.onFlowFinish(-1);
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
