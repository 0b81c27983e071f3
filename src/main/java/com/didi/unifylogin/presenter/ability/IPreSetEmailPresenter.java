package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/** What the screen asks of its presenter in this step of the login flow. */
public interface IPreSetEmailPresenter extends ILoginBasePresenter {
    void getEmailInfo();

    void activateEmail();

    /** Same as {@link #getEmailInfo()}. */
    default void loadEmailStatus() { getEmailInfo(); }

    /** Same as {@link #activateEmail()}. */
    default void sendActivateEmail() { activateEmail(); }

    /** Goes to the step. */
    default void changeState(com.didi.unifylogin.utils.LoginState state) { switchState(state); }
}
