/*
 * Decides which language the app runs in, applies it to Android resources, tells listeners, saves
 * a user's choice in shared preferences and reports it to the server. At start and on every system
 * LOCALE_CHANGED broadcast, calculateAppLocale takes the cached code, a code derived from the
 * device, or zh-CN when multi-locale is off, then sets it on MultiLocaleStore and on the resource
 * configuration. switchLocale does the same for a chosen code and saves it, while
 * switchLocaleForTemp applies a code without saving and then starts MainActivity. The current code
 * lives in the shared MultiLocaleStore singleton, whose monitor guards the code and the listener
 * set. Subclasses decide which codes are supported and how codes map to Locale objects.
 */
package com.zenvinia.sdk.sidebar.setup.mutilocale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.camera.camera2.internal.u_2;

import com.didi.one.login.CoreLoginFacade;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.NimbleApplication;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.SingletonHolder;
import com.didi.unifylogin.api.ILoginStoreApi;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.push.http.BaseObject;
import com.zenvinia.sdk.sidebar.account.store.AccountStore;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * Serializable base whose instances register a broadcast receiver and an app-state listener when
 * constructed; the three abstract methods supply the supported-code rule and the code-to-Locale
 * mapping.
 */
public abstract class MultiLocaleHelper implements Serializable {
    /**
     * Preference key and file name; switchLocale and getStoredLocaleCode use the same values as
     * literals, so changing only these constants changes nothing.
     */
    private static final String SP_KEY_LANGUAGE = "key_mutil_language";
    private static final String SP_NAME = "mutil_language";
    static Logger log = LoggerFactory.getLogger("MultiLocaleHelper", "main");
    /**
     * Set through setMainActivity; the subclass's switchLocale returns early while it is null.
     */
    protected MainActivity mainActivity;

    public abstract boolean isSupportLocale(String str);

    public abstract boolean isSupportMultiLocale();

    public abstract Locale code2SupportLocale(String str);

    /**
     * Every construction registers a fresh LocaleChangeReceiver on the application context and a
     * fresh app-state listener, and neither is unregistered here.
     */
    public MultiLocaleHelper() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
        NimbleApplication.getAppContext().registerReceiver(new LocaleChangeReceiver(), intentFilter);
        addTraceWhenForeground();
    }

    private void addTraceWhenForeground() {
        // With no default locale, no trace listener is added at all.
        if (Locale.getDefault() == null) {
            return;
        }
        // Read once at this point, so every later event reports the language seen at construction,
        // not the language at the time of the event.
        final String systemLang = WsgSecInfo.language(WsgSecInfo.context);
        ActivityLifecycleManager.getInstance().addAppStateListener(new ActivityLifecycleManager.AppStateListener() {
            @Override
            public final void onStateChanged(int i) {
                // Only state 1 sends the analytics event; all other states are ignored.
                if (i == 1) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    String str = systemLang;
                    hashMap.put("lang", str);
                    log.info(u_2.d("add systemlang trace = ", str));
                    Omega.trackEvent("phone_system_lang", hashMap);
                }
            }
        });
    }

    public void initAppLocale(Context context) {
        calculateAppLocale(context);
    }

    /**
     * The code is published to MultiLocaleStore and its listeners before the resource
     * configuration changes, so listeners run while these resources still hold the previous
     * locale.
     */
    public void calculateAppLocale(Context context) {
        Locale locale;
        String storedLocaleCode = getStoredLocaleCode(context);
        log.info(u_2.d("calculateAppLocale called : cache locale code = ", storedLocaleCode));
        // Asks the store's helper, which need not be this instance, whether multi-locale is on;
        // when it is off, any cached code is ignored and zh-CN with Locale.CHINA is forced.
        if (MultiLocaleStore.getInstance().helper.isSupportMultiLocale()) {
            // An empty cache means no saved choice, so the code comes from the device; with
            // MultiLocaleHelperImpl that is always zh-CN, mapped to Locale.CHINA, whereas a cached
            // zh-HK maps straight to Locale zh_HK.
            if (TextUtils.isEmpty(storedLocaleCode)) {
                storedLocaleCode = locale2SupportCode(Locale.getDefault());
                locale = code2SupportLocale(storedLocaleCode);
                log.info("calculateAppLocale called : no cache ...");
            } else {
                log.info("calculateAppLocale called : from cache ...");
                locale = code2SupportLocale(storedLocaleCode);
            }
        } else {
            log.info("calculateAppLocale called :  default chinesse");
            storedLocaleCode = "zh-CN";
            locale = Locale.CHINA;
        }
        log.info(u_2.d("calculateAppLocale called : locale code = ", storedLocaleCode));
        notifyLocaleCode(storedLocaleCode);
        updateLocale2Cfg(context, locale);
    }

    /**
     * Returns the derived code only when isSupportLocale accepts it and zh-CN otherwise; a null
     * locale gives a null candidate that goes through the same check.
     */
    private String locale2SupportCode(Locale locale) {
        String str;
        if (locale == null) {
            str = null;
        } else {
            String result = "";
            try {
                String systemLang = WsgSecInfo.language(WsgSecInfo.context);
                // The reported system language is used first; the reflective read runs only when
                // that language is empty.
                if (!TextUtils.isEmpty(systemLang)) {
                    result = systemLang;
                } else {
                    // Reads the private cached string form of Locale by reflection; a missing
                    // field or a failed access ends in the catch with the code still empty.
                    Field declaredField = Locale.class.getDeclaredField("cachedToStringResult");
                    if (declaredField != null) {
                        declaredField.setAccessible(true);
                        // Turns the underscore form into a dashed code, so en_US becomes en-US,
                        // while a single part such as en leaves the code empty.
                        String[] split = String.valueOf(declaredField.get(locale)).split("_");
                        if (split != null && split.length >= 2) {
                            result = split[0] + "-" + split[1];
                        }
                    }
                }
            } catch (IllegalAccessException | NoSuchFieldException ignored) {
                // keeps the empty code, which falls back to zh-CN below
            }
            str = result;
        }
        // Example with MultiLocaleHelperImpl: en-US is rejected and zh-CN comes back, while zh-CN
        // passes through unchanged.
        if (isSupportLocale(str)) {
            return str;
        }
        return "zh-CN";
    }

    /**
     * The old code is read before the store's lock is taken; the new code is then stored and each
     * listener is called while that lock is held, even when the code has not changed.
     */
    private static void notifyLocaleCode(String str) {
        String oldCode = MultiLocaleStore.getInstance().getLocaleCode();
        log.info(u_2.e("notify locale changed old = ", oldCode, " new = ", str));
        MultiLocaleStore instance = MultiLocaleStore.getInstance();
        synchronized (instance) {
            instance.localeCode = str;
            HashSet<LocaleChangeListener> listeners = instance.listeners;
            if (listeners != null && !listeners.isEmpty()) {
                for (LocaleChangeListener listener : instance.listeners) {
                    listener.onLocaleChanged(oldCode, str);
                }
            } else {
                MultiLocaleStore.log.trace("multilocale-debug", "multilocale-debug", "no listeners");
            }
        }
    }

    /**
     * Changes the Configuration object returned by the resources and writes it back with the
     * current display metrics; a null locale is passed through as it is.
     */
    private static void updateLocale2Cfg(Context context, Locale locale) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
        log.info("updateLocale2Cfg called: locale = " + locale);
    }

    /**
     * Static, so it uses no instance state: an empty code falls back to the store's current code,
     * the login token is added only when it is non-empty, and the callback receives the server
     * reply.
     */
    public static void updateLocale2Server(String str, Context context, RpcService.Callback<BaseObject> callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (TextUtils.isEmpty(str)) {
            str = MultiLocaleStore.getInstance().getLocaleCode();
        }
        Context loginContext = CoreLoginFacade.context;
        ILoginStoreApi loginStore = OneLoginFacade.loginStore;
        if (!TextUtils.isEmpty(loginStore.getToken())) {
            hashMap.put("token", loginStore.getToken());
        }
        hashMap.put("option", "lang");
        hashMap.put("val", str);
        log.info(u_2.d("updateLocale2Server locale = ", str));
        int i = AccountStore.successCode;
        ((ModifyLangService) SingletonHolder.getInstance(AccountStore.class).getRpcService(context, ModifyLangService.class)).modifyLang(hashMap, callback);
    }

    /**
     * Reapplies the code already held in MultiLocaleStore without notifying listeners or touching
     * preferences.
     */
    public void refreshAppLocale(Context context) {
        String localeCode = MultiLocaleStore.getInstance().getLocaleCode();
        log.info(u_2.d("refreshAppLocale called : locale code = ", localeCode));
        Locale code2SupportLocale = code2SupportLocale(localeCode);
        updateLocale2Cfg(context, code2SupportLocale);
        // Both the given context and the application context are updated, so each reports the same
        // locale.
        updateLocale2Cfg(context.getApplicationContext(), code2SupportLocale);
    }

    /**
     * Applies the resources first, then notifies listeners, then saves the code, so the next
     * calculateAppLocale takes the from-cache branch.
     */
    public void switchLocale(Context context, String str) {
        log.info(u_2.d("updateLocale code = ", str));
        updateLocale2Cfg(context, code2SupportLocale(str));
        notifyLocaleCode(str);
        // The preference is written only after the listeners have run, so a listener that calls
        // getStoredLocaleCode still sees the previous value.
        SharedPreferences preferences = SystemUtils.getSharedPreferences(context, 0, "mutil_language");
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("key_mutil_language", str);
        SystemUtils.apply(edit);
    }

    public String getLocaleCode() {
        return MultiLocaleStore.getInstance().getLocaleCode();
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Returns an empty string when nothing has been saved, which calculateAppLocale treats as no
     * cached choice.
     */
    public String getStoredLocaleCode(Context context) {
        SharedPreferences preferences = SystemUtils.getSharedPreferences(context, 0, "mutil_language");
        return preferences.getString("key_mutil_language", "");
    }

    /**
     * Works like switchLocale but saves nothing, so the next calculateAppLocale goes back to the
     * stored or device-derived code; afterwards it starts MainActivity with fixed intent flags.
     */
    public void switchLocaleForTemp(Context context, String str) {
        log.info(u_2.d("updateLocale code = ", str));
        updateLocale2Cfg(context, code2SupportLocale(str));
        notifyLocaleCode(str);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(268468224);
        context.startActivity(intent);
    }

    public boolean needChangeLocaleCode() {
        return Apollo.getToggle("switch_from_ENUS_to_ENBR").allow();
    }

    /**
     * Inner class, so onReceive recomputes the locale through the helper that registered it; any
     * other broadcast action is ignored.
     */
    public class LocaleChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("android.intent.action.LOCALE_CHANGED".equals(intent.getAction())) {
                MultiLocaleHelper.log.info("LocaleChangeReceiver onReceive...");
                MultiLocaleHelper.this.calculateAppLocale(context);
            }
        }
    }
}
