package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/** What a code-entry screen asks of its presenter. */
public interface IVerifyCodePresenter extends ILoginBasePresenter {
    /** Sends the code typed. */
    void submit();

    /** The user came back from an identity check (passed or not, and whether to go on). */
    void handleIdentityBack(boolean passed, boolean goOn);
}
