/*
 * Submits first name, last name, email and promo code, read straight from the view, with the
 * stored user ticket to set the account email. On errno 0 the returned email is saved and
 * fillFromFragment continues. On 41029 the email is still saved, but the user sees the promo
 * configuration or an error. Any other errno shows an error, with an extra tracking event for
 * 51002. Nothing is written to the messenger.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.presenter.ability.IInputInfoPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.view.ability.IInputInfoView;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

/**
 * Extends the filler base, which supplies fillFromFragment used on success.
 */
public class InputInfoPresenter extends LoginBaseFillerPresenter<IInputInfoView> implements IInputInfoPresenter {

    public InputInfoPresenter(@NonNull IInputInfoView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    /**
     * 提交邮箱相关信息
     */
    public final void submitEmailInfo() {
        fragment.showLoading(null);
        // 设置新邮箱
        SetEmailParam param = new SetEmailParam(context, getSceneNum2())
                .setTicket(LoginStore.getInstance().getUserTicket())
                .setFirstName(fragment.getFirstName())
                .setLastName(fragment.getLastName())
                .setNewEmail(fragment.getEmail())
                .setPromoCode(fragment.getPromoCode());
        LoginModel.getNet(context).setEmail(param, new RpcService.Callback<SetEmailResponse>() {
            @Override
            public void onSuccess(SetEmailResponse response) {
                handleSetEmailResponse(response);
            }

            /**
             * 设置邮箱的 返回码处理
             */
            private void handleSetEmailResponse(SetEmailResponse response) {
                switch (response.errno) {
                    case 0:
                        LoginStore.getInstance().saveEmail(response.email);
                        // Loading is not hidden on this path; the other branches hide it
                        // themselves.
                        fillFromFragment();
                        break;
                    case 41029:
                        // 41029 also saves the returned email before showing anything.
                        LoginStore.getInstance().saveEmail(response.email);
                        fragment.hideLoading();
                        // A promo config takes priority; the error text is shown only when none
                        // came back.
                        if (response.promoConfig != null) {
                            fragment.showPromoConfig(response.promoConfig);
                        } else {
                            fragment.showError(TextUtils.isEmpty(response.error) ?
                                    context.getResources().getString(R.string.login_unify_net_error) : response.error);
                        }
                        break;
                    default:
                        fragment.hideLoading();
                        // 51002 sends the extra tracking event and then still shows the error like
                        // any other code.
                        if (response.errno == 51002) {
                            LoginOmegaUtil omegaUtil = new LoginOmegaUtil("tone_p_x_email_reg");
                            omegaUtil.send();
                        }
                        fragment.showError(TextUtils.isEmpty(response.error) ? context.getResources().getString(R.string.login_unify_net_error) : response.error);
                        break;

                }
            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures show the generic network-error string.
                fragment.hideLoading();
                fragment.showError(context.getResources().getString(R.string.login_unify_net_error));
            }
        });
    }
}
