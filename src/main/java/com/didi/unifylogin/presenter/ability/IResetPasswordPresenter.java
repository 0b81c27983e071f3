package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/** What the screen asks of its presenter in this step of the login flow. */
public interface IResetPasswordPresenter extends ILoginBasePresenter {
    void resetPassword();

    /** Goes to the step. */
    default void changeState(com.didi.unifylogin.utils.LoginState state) { switchState(state); }
}
