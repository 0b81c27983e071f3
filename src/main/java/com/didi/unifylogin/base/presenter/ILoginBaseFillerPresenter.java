/*
 * Extends the base presenter contract with a step that advances filler screens from the fragment.
 */
package com.didi.unifylogin.base.presenter;

public interface ILoginBaseFillerPresenter extends ILoginBasePresenter {

    void fillFromFragment();
}
