package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * View that exposes the phone number to be confirmed.
 */
public interface IConfirmPhoneView extends ILoginBaseFragment {
    String getConfirmPhone();
}
