/*
 * Resolves a string resource in the language chosen in LocaleCodeHolder rather than in the device
 * locale. Only zh-cn, zh-hk and en-us, in any case, are mapped to a Locale. An empty or other
 * code, or any exception, falls back to context.getString.
 */
package com.didi.sdk.keyreport.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.util.Locale;

public class LanguageUtils {
    public LanguageUtils() {
    }

    public static String getLocalizedString(Context context, int resId) {
        String currentLang = LocaleCodeHolder.getInstance().getCurrentLang();
        // Checked first, so a null or empty code never reaches the locale mapping.
        if (TextUtils.isEmpty(currentLang)) {
            return context.getString(resId);
        } else if (!"zh-cn".equalsIgnoreCase(currentLang) && !"zh-hk".equalsIgnoreCase(currentLang) && !"en-us".equalsIgnoreCase(currentLang)) {
            // unchanged from app context
            return context.getString(resId);
        } else {
            try {
                Locale locale;
                if ("zh-cn".equalsIgnoreCase(currentLang)) {
                    // zh-cn
                    locale = new Locale("zh");
                } else if ("zh-hk".equalsIgnoreCase(currentLang)) {
                    // zh-hk
                    locale = new Locale("zh", "HK");
                } else {
                    // en-us
                    locale = new Locale("en");
                }

                // Copies the current configuration so the app's own resources are untouched.
                // createConfigurationContext returns a separate context whose resources use the
                // chosen locale.
                Configuration configuration = new Configuration(context.getResources().getConfiguration());
                configuration.setLocale(locale);
                return context.createConfigurationContext(configuration).getResources().getString(resId);
            } catch (Exception e) {
                PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getLocalizedString: lang: %s, err: %s", currentLang, e);
                // unchanged from app context
                return context.getString(resId);
            }
        }
    }

    public static boolean isCurrentLangCN() {
        // The comparison ignores case, and a null code gives false.
        return "zh-cn".equalsIgnoreCase(LocaleCodeHolder.getInstance().getCurrentLang());
    }
}
