/*
 * View for the email-input screen; getInputEmail gives the email the user entered.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface IInputEmailView  extends ILoginBaseFragment{
    String getInputEmail();
}
