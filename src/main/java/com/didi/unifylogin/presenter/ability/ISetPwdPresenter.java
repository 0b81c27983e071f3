package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/** What the screen asks of its presenter in this step of the login flow. */
public interface ISetPwdPresenter extends ILoginBasePresenter {
    void submitNewPassword(String newPWD);

    void setPassword(String pwdStr);
}
