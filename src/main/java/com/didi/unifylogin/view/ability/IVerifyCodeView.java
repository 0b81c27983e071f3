package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/** A code-entry screen: the code typed, the phone shown, resending and its dialogs. */
public interface IVerifyCodeView extends ILoginBaseFragment {
    String getCode();

    String getInputCode();

    String getInputText();

    void setInputText(String text);

    void clearCode();

    void clearInputCode(String hint);

    /** The code was refused. */
    void onCodeInvalid();

    void onDialogConfirm(int which);

    void setSubTitle(CharSequence text);

    void showResendButton();

    /** A new code was sent: the typed code is cleared and resending waits again. */
    void resetCodeStatus();

    void showSwitchPasswordDialog();
}
