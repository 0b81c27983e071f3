/*
 * Declares the container that owns presenters and their Activity: IPresenter.getContext reads
 * getActivity from it, and members add, remove and look up presenters and dispatch Activity
 * results.
 */
package com.fennevex.pay.pay.presenter;

import android.app.Activity;
import android.content.Intent;

/**
 * 管理presenter,调用onActivityResult等方法,统一分发
* */
public interface IPresenterGroup {
    void dispatchActivityResult(int requestCode, int resultCode, Intent data);
    Activity getActivity();
    void addPresenterAt(IPresenter presenter, int jumpCount);
    void addPresenter(IPresenter presenter);
    void removePresenter(IPresenter presenter);
    IPresenter getCurrentPresenter();
    IPresenter getPresenter(int index);
    boolean hasPresenter(IPresenter presenter);

}
