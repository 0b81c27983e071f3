package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/** What the screen asks of its presenter in this step of the login flow. */
public interface ISetPwdPresenter extends ILoginBasePresenter {
    /** Same as {@link #setPassword}; a step implements one of the two. */
    default void submitNewPassword(String password) { setPassword(password); }

    /** Same as {@link #submitNewPassword}; a step implements one of the two. */
    default void setPassword(String password) { submitNewPassword(password); }
}
