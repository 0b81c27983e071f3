package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyCodePresenter;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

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

    /** Asks the server to send a new code of the given type (steps that resend codes override it). */
    public void requestSms(int codeType) {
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
