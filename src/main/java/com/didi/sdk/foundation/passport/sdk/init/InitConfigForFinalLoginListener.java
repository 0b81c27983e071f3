/*
 * Adapts the login library's login listener to PassportInitializer.LoginCallback. Success forwards
 * only the activity and drops the from string, and cancel does nothing.
 */
package com.didi.sdk.foundation.passport.sdk.init;

import android.app.Activity;

import com.didi.unifylogin.listener.LoginListeners;

class InitConfigForFinalLoginListener implements LoginListeners.LoginListener {
    /**
     * Must be non-null, because onSuccess calls it without a check.
     */
    private final PassportInitializer.LoginCallback callback;

    InitConfigForFinalLoginListener(PassportInitializer.LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Activity activity, String from) {
        callback.onLoginSuccess(activity);
    }

    @Override
    public final void onCancel() {
    }
}
