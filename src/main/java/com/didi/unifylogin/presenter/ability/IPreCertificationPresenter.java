package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/** What the screen asks of its presenter in this step of the login flow. */
public interface IPreCertificationPresenter extends ILoginBasePresenter {
    void openCertification(String url);

    void checkIdentityStatus();

    /** Same as {@link #checkIdentityStatus()}. */
    default void checkCertificationResult() { checkIdentityStatus(); }

    /** Same as {@link #openCertification(String)}. */
    default void startCertification(String url) { openCertification(url); }
}
