/*
 * Exposes the current language as a string and lets callers register change listeners.
 */
package com.didichuxing.swarm.toolkit;

public interface LanguageService {

    interface OnLanguageChangedListener {

        /**
         * The callback carries no value, so a listener reads getLanguage() itself to get the new
         * language.
         */
        void onLanguageChanged();

    }

    void addOnLanguageChangedListener(OnLanguageChangedListener listener);

    String getLanguage();

}
