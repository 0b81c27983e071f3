package com.didi.safety.onesdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/** Puts a page into the language the caller asked for (a tag such as "zh-HK"). */
public final class SwitchLangUtil {
    private SwitchLangUtil() {
    }

    @SuppressWarnings("deprecation")
    public static void switchLang(Context context, String localeTag) {
        if (context == null || TextUtils.isEmpty(localeTag)) {
            return;
        }
        Locale locale = Locale.forLanguageTag(localeTag.replace('_', '-'));
        Configuration conf = new Configuration(context.getResources().getConfiguration());
        conf.setLocale(locale);
        context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
    }
}
