/*
 * Builds locale-specific contexts from tags like "zh-CN" and keeps one cached Resources in a
 * lazily created singleton. getResources fills the cache on first use and ignores later locale
 * arguments, while notifyLocaleChange replaces the cache.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.util.Locale;

@RequiresApi(api = 17)
public class LangUtil {
    public static volatile LangUtil instance;
    public Resources resources;


    public static Context createConfigurationContext(Context context, String lang) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(lang)) {
            return context;
        }
        Context output = context;
        // A tag splits into language and country, so "en-US" gives Locale("en", "US"). A tag
        // without "-", such as "en", leaves the context unchanged, and any parts past the second
        // are ignored.
        String[] param = lang.split("-");
        if (param.length >= 2) {
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(new Locale(param[0], param[1]));
            Context context2 = context.createConfigurationContext(config);
            if (context2 != null) {
                output = context2;
            }
        }
        return output;
    }

    public static LangUtil getInstance() {
        // Double-checked locking; the volatile field makes a fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (LangUtil.class) {
                if (instance == null) {
                    instance = new LangUtil();
                }
            }
        }
        return instance;
    }


    public Resources getResources(Context context, String locale) {
        if (resources == null) {
            Context temp = createConfigurationContext(context, locale);
            if (temp != null) {
                resources = temp.getResources();
            } else {
                resources = context.getResources();
            }
        }
        return resources;
    }

    public  void notifyLocaleChange(Context context, String locale) {
        Context temp = createConfigurationContext(context, locale);
        if (temp != null) {
            resources = temp.getResources();
        }

    }


}
