package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/** What the screen asks of its presenter in this step of the login flow. */
public interface ILoginPasswordPresenter extends ILoginBasePresenter {
    void loginByPassword(String password);

    void forgetPassword();

    void switchLoginMode();

    void retryAfterCaptcha();

    void updateView();
}
