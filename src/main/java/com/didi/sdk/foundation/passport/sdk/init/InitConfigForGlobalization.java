/*
 * Supplies language and locale to the login library. The language is the fixed tag zh-CN, while
 * the locale is read from the device info service on each call.
 */
package com.didi.sdk.foundation.passport.sdk.init;

import com.didi.sdk.foundation.passport.PassportSpiDeps;
import com.didi.unifylogin.listener.LoginListeners;

import java.util.Locale;

class InitConfigForGlobalization implements LoginListeners.GlobalizationListener {
    @Override
    public final String getLanguage() {
        return "zh-CN";
    }

    @Override
    public final Locale getLocale() {
        return PassportSpiDeps.INSTANCE.deviceInfoLazy().getLocale();
    }
}
