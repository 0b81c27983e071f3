package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/** What the screen asks of its presenter in this step of the login flow. */
public interface IVerifyEmailPresenter extends ILoginBasePresenter {
    /** Same as {@link #submitVerifyEmail}; a step implements one of the two. */
    default void verifyEmail() { submitVerifyEmail(); }

    /** Same as {@link #verifyEmail}; a step implements one of the two. */
    default void submitVerifyEmail() { verifyEmail(); }
}
