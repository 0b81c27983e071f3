package com.didi.onehybrid.jsbridge;

/**
 * Gives a bridge call's result back to the page. The bridge calls {@link #onCallBack}; an
 * implementation overrides it, or {@link #a} (the short name some callers use), which it forwards to.
 * Kotlin callers build one from a lambda with the {@code CallbackFunction { args -> }} function.
 */
public interface CallbackFunction {
    default void onCallBack(Object... args) {
        a(args);
    }

    default void a(Object... args) {
    }
}
