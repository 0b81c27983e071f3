/*
 * Callback that notifyLocaleCode calls with the previous code and the newly set locale code.
 */
package com.zenvinia.sdk.sidebar.setup.mutilocale;

public interface LocaleChangeListener {
    void onLocaleChanged(String oldCode, String curCode);
}
