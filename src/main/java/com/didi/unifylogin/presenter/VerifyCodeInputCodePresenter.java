/*
 * Verifies a code for a new cell number. The typed code is stored on messenger and sent with
 * messenger's new cell through LoginModel.verifyCode. On errno 0, the response's access_token is
 * saved with setVerifyCOdeKey and the fragment finishes with RESULT_OK. The cell and code type are
 * read from messenger's new-cell fields, so this page works on the number set earlier in the flow.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 输入新手机号 - 验证验证码
 */
public class VerifyCodeInputCodePresenter extends BaseCodePresenter {

    public VerifyCodeInputCodePresenter(@NonNull IVerifyCodeView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public final void updateView() {
        super.updateView();

        // A non-empty string from the text adapter pre-fills the input; a null or empty result
        // leaves the field as it is.
        String phone = LoginPreferredConfig.getTextAdapter(messenger)
            .setPreferredEmail(context);
        if (!TextUtils.isEmpty(phone)) {
            fragment.setInputText(phone);
        }
    }

    @Override
    public final void submit() {
        verifyInputCode();
    }

    /**
     * 校验验证码
     */
    private void verifyInputCode() {
        // The typed code is copied to messenger before clearInputCode runs, so clearing the field
        // does not lose it.
        messenger.setNewCode(fragment.getInputCode());

        String cell = messenger.getNewCell();
        String newcode = messenger.getNewCode();

        fragment.clearInputCode(null);

        VerifyCodeParam param = new VerifyCodeParam(context, messenger.getSceneNum())
            .setCell(cell)
            .setCode(newcode);
        // A network failure hides loading and shows the generic net error; any reply, null
        // included, goes to handleVerifyResponse.
        LoginModel.getInstance(context).verifyCode(param, new RpcService.Callback<VerifyCodeResponse>() {
            @Override
            public void onSuccess(VerifyCodeResponse response) {
                handleVerifyResponse(response);
            }

            @Override
            public void onFailure(IOException e) {
                fragment.hideLoading();
                fragment.showError(R.string.login_unify_net_error);
                e.printStackTrace();
            }
        });
    }

    /**
     * 处理验证返回值
     */
    private void handleVerifyResponse(VerifyCodeResponse response) {
        fragment.hideLoading();

        if (response == null) {
            fragment.showError(R.string.login_unify_net_error);
            return;
        }

        // A nonzero errno shows the server's error text, or the generic net error when that text
        // is empty, and offers the resend button so a fresh code can be requested.
        if (response.errno != 0) {
            String error = TextUtils.isEmpty(response.error)
                ? context.getString(R.string.login_unify_net_error) : response.error;
            fragment.showError(error);
            fragment.showResendButton();
            return;
        }

        // 校验成功

        messenger.setVerifyCOdeKey(response.access_token);
        fragment.finishWithResult(Activity.RESULT_OK);
    }

    @Override
    public final List<LoginChoicePopUtil.ChoiceItem> getChoiceItems() {
        // The list is built once and cached in choiceItems; the voice item (1 with the voice
        // label) is added only when messenger reports voice support, otherwise the list stays
        // empty.
        if (choiceItems == null) {
            choiceItems = new ArrayList<>();
            if (messenger.isVoiceSupport()) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(1,
                    context.getString(R.string.login_unify_choice_voice)));
            }
        }

        return choiceItems;
    }

    /**
     * Returns the new cell, not the current one, so the base code logic acts on the number being
     * verified.
     */
    @Override
    public final String getCell() {
        return messenger.getNewCell();
    }

    @Override
    public final int getCodeType() {
        return messenger.getNewCodeType();
    }

    @Override
    public final void setCodeType(int codeType) {
        messenger.setNewCodeType(codeType);
    }
}
