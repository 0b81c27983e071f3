package com.didi.sdk.map.language;

/** Supplies the app's current language code to {@link LocaleCodeHolder}. */
public interface LocaleCodeListener {
    String getLocaleCode();
}
