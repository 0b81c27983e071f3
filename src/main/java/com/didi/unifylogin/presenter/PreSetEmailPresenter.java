/*
 * Backs the email-activation screen with two requests authorised by LoginStore's ticket.
 * getEmailInfo fetches the address and activation state. On errno 0 it stores the hidden email in
 * the messenger and starts the view's countdown from emailStatus and activationTime; on a nonzero
 * errno or a network failure the view shows its email-sent state instead. activateEmail asks the
 * server to activate the email and, on errno 0, switches the view to its email-loading state.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GetEmailInfoResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IPreSetEmailPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IPreSetEmailView;

import java.io.IOException;

/*
激活邮箱
 */
public class PreSetEmailPresenter extends LoginBasePresenter<IPreSetEmailView>
        implements IPreSetEmailPresenter {

    public PreSetEmailPresenter(@NonNull IPreSetEmailView fragment,
                                @NonNull Context context) {
        super(fragment, context);
    }


    @Override
    public final void getEmailInfo() {
        fragment.showLoading(null);
        SimpleParam param = new SimpleParam(context, getSceneNum2())
                .setTicket(LoginStore.getInstance().getTicket());
        LoginModel.getNet(context).getEmailInfo(param, new LoginServiceCallback(fragment) {
            @Override
            protected final boolean checkResponse(BaseResponse response) {
                return handleResponse((GetEmailInfoResponse) response);
            }

            private boolean handleResponse(GetEmailInfoResponse response){
                // A server error gets no error-specific screen: the view falls back to the
                // email-sent state, and false is returned.
                if (response.errno != 0) {
                    fragment.showEmailSent();
                    return false;
                }
                // The email is stored before the countdown starts, so later reads of the
                // messenger's hidden email see the server value.
                messenger.setHideEmail(response.email);
                fragment.showCountdown(response.emailStatus, response.activationTime);
                return true;
            }

            @Override
            public void onFailure(IOException e) {
                fragment.hideLoading();
                fragment.showEmailSent();
            }
        });
    }


    @Override
    public final void activateEmail() {
        fragment.showLoading(null);
        SimpleParam param = new SimpleParam(context, getSceneNum2())
                .setTicket(LoginStore.getInstance().getTicket());
        LoginModel.getNet(context).activateEmail(param, new LoginServiceCallback<BaseResponse>(fragment) {
            @Override
            protected final boolean checkResponse(BaseResponse response) {
                // Only errno 0 changes the view; any other value returns false with the view left
                // as it is here.
                if (response.errno != 0) {
                    return false;
                }
                fragment.showEmailLoading();
                return true;
            }
        });
    }
}
