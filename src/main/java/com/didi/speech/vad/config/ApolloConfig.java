/*
 * Looks up key under toggleName through the imported Apollo SDK call chain, passing defaultValue
 * along.
 */
package com.didi.speech.vad.config;

import com.didichuxing.apollo.sdk.Apollo;

public class ApolloConfig {

    public static <T> T getConfig(String toggleName, String key, T defaultValue) {
        return Apollo.a(toggleName).c().a(key, defaultValue);
    }
}
