/*
 * Presenter for screens that have filler steps. fillFromFragment reads the fragment's current
 * state and passes it to the shared handleFillerState logic, which either switches to the next
 * filler screen or closes the flow with result -1.
 */
package com.didi.unifylogin.base.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.view.ability.ILoginBaseFillerFragment;
import com.didi.unifylogin.utils.LoginState;

public class LoginBaseFillerPresenter<V extends ILoginBaseFillerFragment> extends LoginBasePresenter<V> implements ILoginBaseFillerPresenter {

    public LoginBaseFillerPresenter(@NonNull V fragment, @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void fillFromFragment() {
        LoginState curState = fragment.getNowState();
        handleFillerState(curState);
    }
}
