package com.didi.sdk.view.dialog;

import java.util.Locale;

/** Stands in for the dialogs' locale source: the locale their texts follow. */
public interface LocaleDelegate {
    Locale getLocale();
}
