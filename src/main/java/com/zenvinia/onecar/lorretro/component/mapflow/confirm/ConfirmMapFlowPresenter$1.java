/*
 * Login listener that holds a presenter. Its two-argument callback reruns the presenter's
 * registerListeners, and the no-argument one does nothing.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.confirm;

import android.app.Activity;

import com.didi.unifylogin.listener.LoginListeners;

class ConfirmMapFlowPresenter$1 implements LoginListeners.LoginListener {
    ConfirmMapFlowPresenter presenter;

    @Override
    public final void a() {
    }

    @Override
    public final void a(Activity activity, String str) {
        this.presenter.registerListeners();
    }
}
