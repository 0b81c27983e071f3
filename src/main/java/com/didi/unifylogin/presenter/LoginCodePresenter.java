/*
 * Submits a typed verification code for sign-in and reacts to the server's answer. submitCode
 * stores the input on the shared messenger, builds a SignInByCodeParam from the messenger's cell,
 * code type and code, and sends it through LoginModel. The callback then does one of four things:
 * it saves status data and finishes login, moves to email verification, offers a switch to
 * password login, or shows an error. getChoiceItems builds the menu of other ways to get a code
 * once and caches it. switchToPasswordLogin changes scene and state together.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LoginCodePresenter extends BaseCodePresenter {

    public LoginCodePresenter(@NonNull IVerifyCodeView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void submitCode() {
        fragment.showLoading(null);
        // The code is stored first because the param below reads it back from the messenger rather
        // than from the fragment.
        messenger.setCode(fragment.getInputCode());
        final SignInByCodeParam param = new SignInByCodeParam(context, getSceneNum2())
                .setCell(messenger.getCell())
                .setCodeType(messenger.getCodeType())
                .setCode(messenger.getCode());
        LoginModel.getNet(context).signInByCode(param, new RpcService.Callback<SignInByCodeResponse>() {
            @Override
            public void onSuccess(@Nullable SignInByCodeResponse response) {
                handleResponse(response);
            }

            private void handleResponse(@Nullable SignInByCodeResponse response) {
                // A null response is handled like a network error. Each branch below hides loading
                // itself, except the success branch, which leaves that to onLoginSuccess.
                if (response == null) {
                    fragment.hideLoading();
                    fragment.showError(context.getResources().getString(R.string.login_unify_net_error));
                    return;
                }
                switch (response.errno) {
                    case 0:
                        // Status data is saved before onLoginSuccess, so the store already holds
                        // it when the success path runs.
                        LoginStore.getInstance().setStatusData(response.getStatusData());
                        onLoginSuccess(response);
                        break;
                    case 41012:
                        fragment.hideLoading();
                        // The email-verification texts are kept as one string, or null if absent,
                        // in temp data for the state switched to next.
                        messenger.setTempData(response.verifyEmailTexts == null ? null : response.verifyEmailTexts.toString());
                        switchState(LoginState.STATE_VERIFY_EMAIL);
                        break;
                    case 41015:
                        fragment.hideLoading();
                        fragment.showSwitchPasswordDialog();
                        break;
                    // Any other errno prefers the server's message over the generic one and clears
                    // the code so the user types it again.
                    default:
                        //其他错误
                        fragment.hideLoading();
                        fragment.showError(!TextUtils.isEmpty(response.error) ?
                                response.error : context.getResources().getString(R.string.login_unify_net_error));
                        fragment.clearCode();
                        new LoginOmegaUtil("tone_p_x_login_fail_sw")
                                .add("errno", response.errno)
                                .send();
                        break;
                }
                // This runs for every non-null response, success included, so the code-check event
                // always carries the errno; uid is added only when positive.
                LoginOmegaUtil util = new LoginOmegaUtil("tone_p_x_login_code_check")
                        .add("errno", response.errno);
                if (response.uid > 0) {
                    util.add("uid", response.uid);
                }
                util.send();
            }

            @Override
            public void onFailure(IOException e) {
                fragment.hideLoading();
                // This passes a resource id, not a resolved string, so a different showError
                // overload is used here than on the null-response path.
                fragment.showError(R.string.login_unify_net_error);
            }
        });
    }

    @Override
    public final List<LoginChoicePopUtil.ChoiceItem> getChoiceItems() {
        // The list is built on the first call only; later calls return the same list even if the
        // messenger's voice or email values change. Item 1 uses the voice label, and item 3 is
        // added only when a hidden email exists.
        if (choiceItems == null) {
            choiceItems = new ArrayList<>();
            if (messenger.isVoiceSupport()) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(1, context.getString(R.string.login_unify_choice_voice)));
            }
            if (!TextUtils.isEmpty(messenger.getHideEmail())) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(3, context.getString(R.string.login_unify_choice_email_code)));
            }
        }
        return choiceItems;
    }

    public final void switchToPasswordLogin() {
        // The scene is set before the state switch, so the password page starts in the
        // password-login scene.
        setScene(LoginScene.SCENE_PWD_LOGIN);
        switchState(LoginState.STATE_PASSWORD);
        new LoginOmegaUtil("tone_p_x_login_pswdinp_sw").send();
    }


}
