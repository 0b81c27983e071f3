/*
 * Returns the locale string held by the MultiLocaleStore singleton.
 */
package com.zenvinia.onecar.utils;

import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;

public class MultiLocaleUtil {


    public static String getCurrentLocale() {
        return MultiLocaleStore.getInstance().getLocale();
    }
}
