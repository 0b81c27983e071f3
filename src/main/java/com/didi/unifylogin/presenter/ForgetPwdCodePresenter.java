/*
 * Checks the verification code in the forgot-password flow and routes on the reply.
 * submitResetCode stores the entered code in the messenger and sends it with the cell and code
 * type. The callback hides the loading indicator, then moves on to password setup or email
 * verification, shows a status dialog, marks the code invalid, or shows an error and clears the
 * entry. Every non-null reply, successful or not, then sends the same errno tracking event.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

/**
 * 重置密码验证码页面
 */
public class ForgetPwdCodePresenter extends BaseCodePresenter {

    public ForgetPwdCodePresenter(@NonNull IVerifyCodeView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    /**
     * 校验验证码
     */
    @Override
    public final void submitResetCode() {
        fragment.showLoading(null);
        // Saved so later forgot-password requests, which read messenger.getCode(), resend the same
        // code.
        messenger.setCode(fragment.getCode());
        ForgetPasswordParam forgetPasswordParam = new ForgetPasswordParam(context, getSceneNum2())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType());
        LoginModel.getNet(context).forgetPassword(forgetPasswordParam, new RpcService.Callback<BaseLoginSuccessResponse>() {
            @Override
            public void onSuccess(BaseLoginSuccessResponse response) {
                handleResetCodeResponse(response);
            }

            /**
             * 重置密码的验证码
             */
            private void handleResetCodeResponse(BaseLoginSuccessResponse response) {
                fragment.hideLoading();
                // A null reply returns before the tracking event, so no errno is logged for it.
                if (response == null) {
                    fragment.showErrorRes(R.string.login_unify_net_error);
                    return;
                }
                switch (response.errno) {
                    case 41004:
                        // 设置密码页面
                        switchState(LoginState.STATE_SET_PWD);
                        // break rather than return, so each branch falls through to the tracking
                        // event below.
                        break;
                    case 41012:
                        switchState(LoginState.STATE_VERIFY_EMAIL);
                        break;
                    case 41006:
                        showStatusExceptionDialog();
                        break;
                    case 41015:
                        // 41015 leaves the entry to the view's invalid-code handling instead of
                        // clearing it here.
                        fragment.onCodeInvalid();
                        break;
                    default:
                        fragment.showError(TextUtil.isEmpty(response.error) ? context.getString(R.string.login_unify_net_error) : response.error);
                        // Only the default branch clears the typed code, after showing the server
                        // text or the generic fallback.
                        fragment.clearCode();
                        break;
                }
                // Sent for every errno, including 41004 and 41012, so the event name alone does
                // not mean failure; e.g. errno 41004 logs errno=41004.
                new LoginOmegaUtil("tone_p_x_login_fail_sw")
                        .add("errno", response.errno)
                        .send();
            }

            @Override
            public void onFailure(IOException e) {
                fragment.hideLoading();
                // Transport failures skip the tracking event because there is no errno.
                fragment.showErrorRes(R.string.login_unify_net_error);
            }
        });
    }

    /**
     * Builds the dialog from the status-exception strings; its button reports confirmation 0 to
     * the view, the same value ConfirmPhonePresenter uses.
     */
    private void showStatusExceptionDialog() {
        fragment.showInfoDialog(context.getString(R.string.login_unify_verify_dialog_status_exception_title),
                context.getString(R.string.login_unify_verify_dialog_status_exception_message),
                context.getString(R.string.login_unify_verify_dialog_know_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.onDialogConfirm(0);
                    }
                });
    }

}
