package com.didi.sdk.map.language;

public class LocaleCodeHolder {

    private LocaleCodeListener listener;

    /**
     * The holder class delays creating the instance until the first getInstance call. Class
     * initialization creates it exactly once.
     */
    private static final class SingletonHolder {
        private static final LocaleCodeHolder instance = new LocaleCodeHolder();
    }

    public static LocaleCodeHolder getInstance() {
        return SingletonHolder.instance;
    }

    public final String getLocaleCode() {
        // Returns an empty string, not null, until a listener is set.
        return listener != null ? listener.getLocaleCode() : "";
    }

    /** The app's current language code (the same value as {@link #getLocaleCode()}). */
    public final String getCurrentLang() {
        return getLocaleCode();
    }

    /** Same as {@link #getInstance()}. */
    public static LocaleCodeHolder a() {
        return getInstance();
    }

    /** Same as {@link #getCurrentLang()}. */
    public final String b() {
        return getCurrentLang();
    }

    public final void setLocaleCodeListener(LocaleCodeListener listener) {
        this.listener = listener;
    }
}
