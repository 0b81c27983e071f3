/*
 * Callback run after a successful phone number update; it logs out with a null bundle, so the
 * logout broadcast carries no extras.
 */
package com.didi.sdk.foundation.passport;

import android.app.Activity;

import com.didi.sdk.foundation.passport.sdk.action.PassportAction;

final class PassportCenter$2 implements PassportAction.Callback {
    PassportCenter$2() {
    }

    @Override
    public final void onSuccess(Activity activity) {
        PassportSpiDeps.Companion.logServiceLazy().logDebug("PassportCenter -> logout. (updatePhoneNumber finished)");
        PassportCenter.logout(null);
    }
}
