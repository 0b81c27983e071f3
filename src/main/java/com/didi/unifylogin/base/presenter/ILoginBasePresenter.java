/*
 * The smallest presenter contract: move the login flow to another state and release resources on
 * teardown.
 */
package com.didi.unifylogin.base.presenter;

import com.didi.unifylogin.utils.LoginState;

public interface ILoginBasePresenter {
    void    switchState(LoginState state);
    void    onDestroy();
}
