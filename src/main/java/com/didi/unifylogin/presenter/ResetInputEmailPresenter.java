/*
 * Submits a new email address for the reset-email flow. The address typed in the view is saved in
 * the messenger, then sent with the messenger's cell and LoginStore's ticket. The only reply that
 * advances the flow is errno 41000, which switches to the code state where verification continues.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IInputEmailPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IInputEmailView;

public class ResetInputEmailPresenter extends LoginBasePresenter<IInputEmailView>
        implements IInputEmailPresenter {

    public ResetInputEmailPresenter(@NonNull IInputEmailView fragment,
                                    @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void submitEmail() {
        fragment.showLoading(null);
        // The request below reads the address back from the messenger. SetEmailCodePresenter later
        // reads the same value when it verifies the code.
        messenger.setNewEmail(fragment.getInputEmail());
        ResetEmailParam param = new ResetEmailParam(context, getSceneNum2())
                .setNewEmail(messenger.getNewEmail())
                .setCell(messenger.getCell())
                .setTicket(LoginStore.getInstance().getTicket());
        LoginModel.getNet(context).resetEmail(param, new LoginServiceCallback(fragment) {
            @Override
            protected final boolean checkResponse(BaseResponse response) {
                return handleResponse((SetEmailResponse)response);
            }

            private boolean handleResponse(SetEmailResponse response) {
                // errno 51002 is only tracked; it still falls through to the false return below.
                if (response.errno == 51002) {
                    // 邮箱已注册
                    new LoginOmegaUtil("tone_p_x_email_reg").send();
                }
                // Every errno other than 41000, including 0, returns false. Only 41000 switches
                // state and returns true.
                if (response.errno != 41000) {
                    return false;
                }
                switchState(LoginState.STATE_CODE);
                return true;
            }
        });
    }
}
