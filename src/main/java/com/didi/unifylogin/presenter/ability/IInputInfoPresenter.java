package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/** What the name-and-email screen asks of its presenter. */
public interface IInputInfoPresenter extends ILoginBasePresenter {
}
