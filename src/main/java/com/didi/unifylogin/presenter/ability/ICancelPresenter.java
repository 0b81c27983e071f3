package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/**
 * Account cancellation: first what would be deleted (and a confirmation), then the deletion.
 */
public interface ICancelPresenter extends ILoginBasePresenter {
    void requestCancel();

    void deleteAccount();
}
