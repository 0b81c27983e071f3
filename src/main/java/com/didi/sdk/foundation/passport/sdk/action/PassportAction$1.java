/*
 * Phone-number change listener for the login library: cancel does nothing, while success logs a
 * message and then hands the activity to the callback field. A null callback means only the log
 * line runs.
 */
package com.didi.sdk.foundation.passport.sdk.action;

import android.app.Activity;

import com.didi.sdk.foundation.passport.PassportSpiDeps;
import com.didi.unifylogin.listener.LoginListeners;

final class PassportAction$1 implements LoginListeners.SetCellListener {
    PassportAction.Callback callback;

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onSuccess(Activity activity) {
        PassportSpiDeps.INSTANCE.logServiceLazy().logInfo("driver login sdk update phone number success!");

        if (callback != null) {
            callback.onSuccess(activity);
        }
    }
}
