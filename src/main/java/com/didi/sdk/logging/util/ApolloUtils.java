package com.didi.sdk.logging.util;

import androidx.annotation.RestrictTo;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * Apollo Toggle.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ApolloUtils {
    /**
     * A Toggle whether writing log in mmap.
     */
    public static String logging_mmap_write = "logging_mmap_write";

    /**
     * Returns allow() of the named toggle, such as logging_mmap_write.
     */
    public static boolean getApolloAllow(String toggle_name) {
        return Apollo.getToggle(toggle_name, true).allow();
    }
}
