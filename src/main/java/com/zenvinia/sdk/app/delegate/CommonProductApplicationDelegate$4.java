/*
 * Maps the user's stored locale code to a Java Locale for dialogs, with US English as the default.
 */
package com.zenvinia.sdk.app.delegate;

import com.didi.sdk.view.dialog.LocaleDelegate;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;

import java.util.Locale;

class CommonProductApplicationDelegate$4 implements LocaleDelegate {
    @Override
    public final Locale getLocale() {
        String localeCode = MultiLocaleStore.getInstance().getLocaleCode();
        // A missing code, or any code other than the three Chinese variants below, gives
        // Locale.US.
        if (localeCode == null) {
            return Locale.US;
        }
        switch (localeCode) {
            case "zh-CN":
                return Locale.CHINA;
            case "zh-HK":
                // Locale has no constant for Hong Kong, so it is built from the language and
                // country codes.
                return new Locale("zh", "HK");
            case "zh-TW":
                return Locale.TAIWAN;
            default:
                return Locale.US;
        }
    }

    public CommonProductApplicationDelegate$4() {
    }
}
