/*
 * Verifies the code for a new email address as a BaseCodePresenter subclass. The typed code is
 * stored in the messenger and sent with the cell, the new email saved earlier in the messenger,
 * LoginStore's ticket and the code type from getCodeType(). On errno 0 the returned email is
 * written to LoginStore and an info dialog is shown. The flow finishes only when the dialog's
 * button is tapped; any other errno clears the entered code.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.zenvinia.rider.R;

public class SetEmailCodePresenter extends BaseCodePresenter {

    public SetEmailCodePresenter(@NonNull IVerifyCodeView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void verifyCode() {
        fragment.showLoading(null);
        messenger.setCode(fragment.getCode());
        // setNewEmail reads the address that ResetInputEmailPresenter stored. This ResetEmailParam
        // now also carries the code and its type.
        ResetEmailParam param = new ResetEmailParam(context, getSceneNum2())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setNewEmail(messenger.getNewEmail())
                .setTicket(LoginStore.getInstance().getTicket())
                .setCodeType(getCodeType());

        LoginModel.getNet(context).resetEmail(param, new LoginServiceCallback(fragment) {
            @Override
            protected final boolean checkResponse(BaseResponse response) {
                return handleResponse((SetEmailResponse) response);
            }

            private boolean handleResponse(SetEmailResponse response){
                if (response.errno != 0) {
                    // Clearing the field lets the user type a fresh code, and false is returned to
                    // the callback.
                    fragment.clearCode();
                    return false;
                }
                // LoginStore is updated before the dialog appears, so the stored email already
                // holds the server's value while the dialog is open.
                LoginStore.getInstance().setEmail(response.email);
                fragment.showInfoDialog(context.getString(R.string.login_unify_activated_dialog_title),
                        context.getString(R.string.login_unify_activated_dialog_msg),
                        context.getString(R.string.login_unify_str_know_btn),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Finishing waits for the button click, so the screen stays until
                                // the user acknowledges the dialog.
                                fragment.onFlowFinish(-1);
                            }
                        });
                return true;
            }
        });
    }
}
