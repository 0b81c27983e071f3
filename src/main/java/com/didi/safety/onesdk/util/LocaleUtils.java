package com.didi.safety.onesdk.util;

import android.text.TextUtils;

import java.util.Locale;

public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * Parses "zh", "zh-CN" or "zh_CN" (language, then country, then variant); an empty string gives
     * the default locale.
     */
    public static Locale parseLocaleString(String locale) {
        if (TextUtils.isEmpty(locale)) {
            return Locale.getDefault();
        }
        String[] parts = locale.trim().split("[-_]");
        if (parts.length == 1) {
            return new Locale(parts[0]);
        }
        if (parts.length == 2) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
