/*
 * Declares a one-method callback that produces a String when asked.
 */
package com.didi.sdk.logging.util;

import com.didi.sdk.logging.annotation.KeepSource;

@KeepSource
public interface Supplier<T> {
    String get();
}
