/*
 * View for verifying an email; getInputText defaults to getVerifyEmail, so callers may use either
 * one.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface IVerifyEmailView extends ILoginBaseFragment {
    String getVerifyEmail();

    /** The text typed (the email). */
    default String getInputText() { return getVerifyEmail(); }
}
