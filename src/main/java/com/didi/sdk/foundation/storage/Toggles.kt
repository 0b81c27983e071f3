/*
 * Reads two Apollo toggles every time a helper is called, with no caching. If Apollo returns no
 * toggle object, both helpers return false.
 */
package com.didi.sdk.foundation.storage

import com.didichuxing.apollo.sdk.Apollo

class Toggles {

    companion object {

        /**
         * kfdriver_storage_switch_to_mmkv false (off)
         * kfdriver_storage_switch_to_mmkv true  (on)
         */
        internal fun isMmkvEnabled(): Boolean {
            // true is passed as the default here, whereas the optimization switch below passes
            // false.
            return Apollo.getToggleOrDefault("kfdriver_storage_switch_to_mmkv", true)?.isEnabled() ?: false
        }

        /**
         * kfdriver_preferences_optimization false (off)
         * kfdriver_preferences_optimization true  (on)
         */
        internal fun isPreferenceOptimized(): Boolean {
            return Apollo.getToggleOrDefault("kfdriver_preferences_optimization", false)?.isEnabled() ?: false
        }
    }
}
