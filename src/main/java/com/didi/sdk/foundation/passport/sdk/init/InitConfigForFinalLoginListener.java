package com.didi.sdk.foundation.passport.sdk.init;

import android.app.Activity;

import com.didi.unifylogin.listener.LoginListeners;

/**
 * Forwards login success to the callback. The from argument and cancel are ignored.
 */
class InitConfigForFinalLoginListener implements LoginListeners.LoginListener {
    private PassportInitializer.LoginCallback callback;

    @Override
    public final void onSuccess(Activity activity, String from) {
        callback.onLoginSuccess(activity);
    }

    @Override
    public final void onCancel() {
    }
}
