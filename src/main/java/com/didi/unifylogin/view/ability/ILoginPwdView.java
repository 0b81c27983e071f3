package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * Password login view that shows either an error message or a tip.
 */
public interface ILoginPwdView extends ILoginBaseFragment {

    /**
     * @param pwdError
     */
    void showPwdError(String pwdError);

    /**
     * @param pwdTip
     */
    void showPwdTip(String pwdTip);

    /** Shows the text of the link to the other login way (e.g. by code or face). */
    void showSwitchLoginText(String text);

    /** Puts text in the password field (empty clears it). */
    void setPasswordInput(String text);
}
