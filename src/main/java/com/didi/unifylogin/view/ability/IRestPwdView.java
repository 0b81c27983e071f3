/*
 * View for resetting a password, giving the new password and its confirmation.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface IRestPwdView extends ILoginBaseFragment {

    String getNewPassword();

    String getConfirmPassword();
}
