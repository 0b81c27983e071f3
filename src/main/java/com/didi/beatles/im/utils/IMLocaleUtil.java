package com.didi.beatles.im.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** Locale of the IM pages. */
public final class IMLocaleUtil {

    private IMLocaleUtil() {
    }

    /** The context with the current default locale, so IM pages follow the app's language. */
    public static Context attachBaseContext(Context base) {
        if (base == null) {
            return null;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(Locale.getDefault());
        return base.createConfigurationContext(configuration);
    }
}
