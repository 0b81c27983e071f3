package com.zenvinia.sdk.sidebar.setup.mutilocale;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.HashSet;
import java.util.Locale;

/**
 * Stands in for the missing app-language store com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore:
 * holds the current locale code ("zh-CN", "zh-HK", "zh-TW", "en-US"), the locale helper that
 * computes and applies it (MultiLocaleHelper writes {@link #localeCode} and reads {@link #listeners}
 * under this object's lock), and the locale-change listeners.
 */
public class MultiLocaleStore {
    static Logger log = LoggerFactory.getLogger("MultiLocaleStore", "main");
    private static final String DEFAULT_CODE = "zh-CN";
    private static volatile MultiLocaleStore instance;

    /** Current locale code; written by MultiLocaleHelper.notifyLocaleCode. */
    public volatile String localeCode = DEFAULT_CODE;
    /** Listeners told about a new code; MultiLocaleHelper iterates them under this object's lock. */
    final HashSet<LocaleChangeListener> listeners = new HashSet<>();
    /** The helper; created on first use because its constructor needs the application context. */
    MultiLocaleHelper helper;

    private MultiLocaleStore() {
    }

    public static MultiLocaleStore getInstance() {
        if (instance == null) {
            synchronized (MultiLocaleStore.class) {
                if (instance == null) {
                    instance = new MultiLocaleStore();
                }
            }
        }
        return instance;
    }

    public synchronized MultiLocaleHelper getLocaleHelper() {
        if (helper == null) {
            helper = new MultiLocaleHelperImpl();
        }
        return helper;
    }

    public MultiLocaleHelper getLocaleManager() {
        return getLocaleHelper();
    }

    public String getLocaleCode() {
        String code = localeCode;
        return TextUtils.isEmpty(code) ? DEFAULT_CODE : code;
    }

    /** The code sent to the server in the "lang" header. */
    public String getUploadLocaleCode() {
        return getLocaleCode();
    }

    public String getLocale() {
        return getLocaleCode();
    }

    public String getCurrentLang() {
        return getLocaleCode();
    }

    public String getLanguage() {
        return getLocaleCode();
    }

    /** Same as {@link #getCurrentLang()}. */
    public String b() {
        return getCurrentLang();
    }

    /** Same as {@link #getLocaleCode()}. */
    public String c() {
        return getLocaleCode();
    }

    public Locale getCurrentLocale() {
        return getLocaleHelper().code2SupportLocale(getLocaleCode());
    }

    /** Any code other than a Chinese one counts as an oversea locale. */
    public boolean isOverseaLocale() {
        return !getLocaleCode().startsWith("zh");
    }

    public synchronized void addLocaleChangeListener(LocaleChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void removeLocaleChangeListener(LocaleChangeListener listener) {
        listeners.remove(listener);
    }

    /** Same as {@link #addLocaleChangeListener}. */
    public void a(LocaleChangeListener listener) {
        addLocaleChangeListener(listener);
    }

    /**
     * Switch request from the config component for a city: the locale stays as it is; the helper
     * decides on a switch when the city changes. Only logged here.
     */
    public void a(int cityId) {
        log.info("switch locale requested for city " + cityId + ", current " + getLocaleCode());
    }
}
