package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.CodeMtParam;
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyCodePresenter;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.zenvinia.rider.R;

import java.io.IOException;
import java.util.List;

/**
 * Base of the presenters of code-entry steps: the phone the code went to, the code type, the other
 * ways to get a code, and the send hook each step fills in (submit / submitCode / verifyCode /
 * submitResetCode name the same act in the different steps).
 */
public abstract class BaseCodePresenter extends LoginBasePresenter<IVerifyCodeView> implements IVerifyCodePresenter {
    /** The other ways to get a code, made on first use. */
    protected List<LoginChoicePopUtil.ChoiceItem> choiceItems;

    public BaseCodePresenter(@NonNull IVerifyCodeView view, @NonNull Context context) {
        super(view, context);
    }

    /** Sets up the screen for this step. */
    public void initView() {
        String cell = getCell();
        if (cell != null) {
            fragment.setInputText(cell);
        }
    }

    /** Refreshes the screen for this step. */
    public void updateView() {
        initView();
    }

    @Override
    public void submit() {
        submitCode();
    }

    public void submitCode() {
        verifyCode();
    }

    public void verifyCode() {
        submitResetCode();
    }

    public void submitResetCode() {
    }

    /** Sends the first code as the step opens; in the multi-factor check the verify-type step sent it already. */
    public void requestFirstCode() {
        if (messenger != null && messenger.getScene() != LoginScene.SCENE_MULTI_FACTOR) {
            requestSms(getCodeType());
        }
    }

    /** Asks the server to send a code of the given type to the step's phone (the multi-factor step sends its own). */
    public void requestSms(int codeType) {
        CodeMtParam param = new CodeMtParam(context, getSceneNum2())
                .setCell(getCell())
                .setCodeType(codeType);
        LoginModel.getNet(context).codeMT(param, new LoginServiceCallback<CodeMtResponse>(fragment, false) {
            @Override
            protected boolean handleResponse(CodeMtResponse response) {
                if (response.errno != 0) {
                    fragment.showResendButton();
                    return false;
                }
                setCodeType(response.code_type);
                fragment.resetCodeStatus();
                fragment.showShortCompleted(R.string.login_unify_send_sms_code_success);
                return true;
            }

            @Override
            public void onFailure(IOException exception) {
                super.onFailure(exception);
                fragment.showResendButton();
            }
        });
    }

    /** The other ways to get a code (none by default). */
    public List<LoginChoicePopUtil.ChoiceItem> getChoiceItems() {
        return choiceItems;
    }

    /** The phone the code goes to. */
    public String getCell() {
        return messenger == null ? null : messenger.getCell();
    }

    public int getCodeType() {
        return messenger == null ? 0 : messenger.getCodeType();
    }

    public void setCodeType(int codeType) {
        if (messenger != null) {
            messenger.setCodeType(codeType);
        }
    }

    /** Sends the phone change with the codes typed (only the new-phone step does). */
    public void requestSetCell(boolean reportResult, boolean checkChangeable) {
    }

    @Override
    public void handleIdentityBack(boolean passed, boolean goOn) {
        if (passed && goOn) {
            submit();
        }
    }
}
