package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * View that exposes the phone number to be confirmed.
 */
public interface IConfirmPhoneView extends ILoginBaseFragment {
    String getConfirmPhone();

    /** The text typed (the phone). */
    default String getInputText() { return getConfirmPhone(); }

    /** A dialog of this screen was confirmed (which button). */
    void onDialogConfirm(int which);
}
