package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/** What the screen asks of its presenter in this step of the login flow. */
public interface IPreFacePresenter extends ILoginBasePresenter {
    void signInByFace();


    /** Same as {@link #signInByFace()}. */
    default void startFaceVerify() { signInByFace(); }
}
