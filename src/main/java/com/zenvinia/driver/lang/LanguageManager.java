/*
 * Works out which UI language the app should use from a stored choice, the device locale and a
 * fixed list of supported tags, and writes it into a Configuration. refreshLanguage is the entry
 * point, and the locale-change receiver also calls it. It takes the stored tag, or else the best
 * supported match for the device locale, and calls applyLanguage only when that tag differs from
 * the app context's current locale. toLocale and localeToString convert between tags such as
 * "zh-CN" and Locale objects. Locales that match nothing fall back to defaultLanguage.
 */
package com.zenvinia.driver.lang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.KVStorageService;
import com.didi.sdk.business.api.KVStorageServiceProvider;
import com.didi.sdk.business.api.LogService;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.didichuxing.swarm.toolkit.LanguageService;
import com.zenvinia.driver.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class LanguageManager {
    private final KVStorageServiceProvider.Storage storage;
    private LanguageService.OnLanguageChangedListener languageChangedListener;
    private static LanguageManager instance;
    private final String defaultLanguage;
    private final List<String> languages;
    /**
     * Tags in language-country form. The constructor keeps this order in languages, and the first
     * entry becomes the default only when zh-CN is absent.
     */
    private static final String[] supportedLanguages = {"zh-CN"};
    private final BroadcastReceiver localeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action;
            // Ignores any broadcast other than the system locale change, including one with no
            // action.
            if((TextUtils.isEmpty(action = intent.getAction())) || !(action.equals("android.intent.action.LOCALE_CHANGED"))) {
                return;
            }

            LanguageManager.this.refreshLanguage(((Activity)null), false);
        }
    };

    public static synchronized LanguageManager getInstance() {
        if (LanguageManager.instance == null) {
            LanguageManager.instance = new LanguageManager();
        }

        return LanguageManager.instance;
    }

    private LanguageManager() {
        super();
        if(LanguageManager.supportedLanguages != null && LanguageManager.supportedLanguages.length > 0) {
            this.languages = Collections.unmodifiableList(Arrays.asList(LanguageManager.supportedLanguages));
        }
        else {
            this.languages = new ArrayList<>();
        }

        this.storage = KVStorageService.getInstance().getStorage("language_data");
        // The list is empty here only on the ArrayList branch, which accepts the add.
        if(this.languages.isEmpty()) {
            this.languages.add("en-US");
        }

        // zh-CN becomes the default whenever it is listed, so with the current array
        // defaultLanguage is zh-CN.
        boolean hasChinese = false;
        Iterator<String> iterator = this.languages.iterator();
        while(true) {
            if(!iterator.hasNext()) {
                break;
            }

            String language = iterator.next();
            if(language != null && language.equals("zh-CN")) {
                hasChinese = true;
                break;
            }
        }

        if(!hasChinese) {
            this.defaultLanguage = this.languages.get(0);
            return;
        }

        this.defaultLanguage = "zh-CN";
        return;
    }

    private String applyLanguage(String language, boolean forceUpdate) {
        String applied = "";
        if(!TextUtils.isEmpty(language)) {
            this.getStoredLanguage();
            // Edits the system-wide Resources configuration, not the app context's resources that
            // getSystemLanguage reads.
            Resources resources = Resources.getSystem();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // The requested tag is first snapped to a supported locale; for example, "zh-TW"
            // becomes zh-CN by language match.
            this.setConfigLocale(configuration, this.findMatchingLocale(this.toLocale(language)));
            Locale locale = this.getConfigLocale(configuration);
            // On API 24 and later an empty locale list gives null here, so applied stays empty
            // until the default fills it.
            if(locale != null) {
                applied = this.localeToString(locale);
                resources.updateConfiguration(configuration, displayMetrics);
            }

            if(TextUtils.isEmpty(applied)) {
                applied = this.defaultLanguage;
            }

            // Compares the stored or device-derived tag with the applied one, so the listener
            // fires only when they differ.
            this.notifyLanguageChanged(this.getCurrentLanguage(), applied);
            return applied;
        }

        return applied;
    }

    public final String getCurrentLanguage() {
        String language = this.getStoredLanguage();
        if(TextUtils.isEmpty(language)) {
            language = this.getAvailableLanguage();
        }

        return language;
    }

    public final Locale getCurrentLocale() {
        return this.toLocale(this.getCurrentLanguage());
    }

    /**
     * If the context or its locale is missing, the code inside the try throws, and any exception
     * is logged as a warning and gives defaultLanguage.
     */
    private String getAvailableLanguage() {
        Context context = ContextProviderService.getInstance().getContext();
        try {
            Locale locale = this.findMatchingLocale(this.getConfigLocale(context.getResources().getConfiguration()));
            String language = locale == null ? this.defaultLanguage : this.localeToString(locale);
            return language;
        }
        catch(Exception e) {
            LogService.getInstance().logWarning("LanguageManager.getAvailableLanguage has exception," + e.toString());
        }

        return this.defaultLanguage;
    }

    /**
     * Returns the supported locale whose language and country both match, else the first one with
     * the same language, else the default. With [zh-CN], zh-TW gives zh-CN by language, and en-US
     * matches nothing and gives the default zh-CN. The argument must be non-null.
     */
    private Locale findMatchingLocale(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        Locale matched = null;
        for (String candidate : this.languages) {
            Locale candidateLocale = this.toLocale(candidate);
            String candidateLanguage = candidateLocale.getLanguage();
            String candidateCountry = candidateLocale.getCountry();
            if(!TextUtils.equals(candidateLanguage, language)) {
                continue;
            }

            if(matched == null) {
                matched = candidateLocale;
            }

            if(TextUtils.equals(candidateCountry, country)) {
                matched = candidateLocale;
                break;
            }
        }

        return matched == null ? this.toLocale(this.defaultLanguage) : matched;
    }

    /**
     * Does nothing when the app's current locale already renders as the preferred tag; otherwise
     * it logs both tags and applies the preferred one.
     */
    public final void refreshLanguage(Activity activity, boolean forceUpdate) {
        String systemLanguage = this.getSystemLanguage();
        String language = this.getStoredLanguage();
        if(TextUtils.isEmpty(language)) {
            language = this.getAvailableLanguage();
        }

        if(!TextUtils.isEmpty(language)) {
            if(TextUtils.equals(systemLanguage, language)) {
                return;
            }

            LogService.getInstance().logNotice(this.getClass().getSimpleName() + "_" + systemLanguage + "_" + language);

            this.applyLanguage(language, false);

            return;
        }
    }

    /**
     * Returns null rather than "" when there is no locale, and TextUtils.equals treats null as
     * different from any tag.
     */
    private String getSystemLanguage() {
        Locale locale = this.getConfigLocale(ContextProviderService.getInstance().getContext().getResources().getConfiguration());
        String language = null;
        if(locale != null) {
            language = this.localeToString(locale);
        }

        return language;
    }

    /**
     * Locale("zh","CN") gives "zh-CN" and Locale("en") gives "en". A null locale, or one with no
     * language, gives "", which callers treat as unset.
     */
    private String localeToString(Locale locale) {
        String empty = "";
        if(locale == null) {
            return empty;
        }

        String language = locale.getLanguage();
        if(TextUtils.isEmpty(language)) {
            return empty;
        }

        String country = locale.getCountry();
        StringBuilder builder = new StringBuilder(language);
        if(!TextUtils.isEmpty(country)) {
            builder.append("-");
            builder.append(country);
        }

        return builder.toString();
    }

    /**
     * A tag is split only when a dash appears after the first character, so "zh-CN" gives zh_CN.
     * An empty middle part, as in "zh--CN", gives en-US instead, and an empty tag gives null.
     */
    private Locale toLocale(String tag) {
        Locale result = null;
        if(TextUtils.isEmpty(tag)) {
            return result;
        }

        if(tag.indexOf("-") > 0) {
            String[] parts = tag.split("-");
            tag = parts[0];
            String country = parts[1];
            if(!TextUtils.isEmpty(country)) {
                result = new Locale(tag, country);
            }
            else {
                result = new Locale("en", "US");
            }

            return result;
        }

        return new Locale(tag);
    }

    /**
     * API 24 and later hold a LocaleList whose first entry is the primary locale; older versions
     * use the single locale field.
     */
    private Locale getConfigLocale(Configuration configuration) {
        if(configuration == null) {
            return null;
        }

        if(Build.VERSION.SDK_INT >= 24) {
            LocaleList locales = configuration.getLocales();
            if(locales.size() > 0) {
                return locales.get(0);
            }

            return null;
        }

        return configuration.locale;
    }

    private void setConfigLocale(Configuration configuration, Locale locale) {
        if(configuration == null || locale == null) {
            return;
        }

        if(Build.VERSION.SDK_INT >= 24) {
            configuration.setLocale(locale);
            return;
        }

        configuration.locale = locale;
    }

    private void notifyLanguageChanged(String oldLanguage, String newLanguage) {
        if(this.languageChangedListener != null) {
            if(TextUtil.isEqual(oldLanguage, newLanguage)) {
                return;
            }

            this.languageChangedListener.onLanguageChanged();
        }
    }

    /**
     * Reads "current_language" from the "language_data" store, defaulting to "", which every
     * caller treats as no stored choice.
     */
    private String getStoredLanguage() {
        return this.storage.getString("current_language", "");
    }
}
