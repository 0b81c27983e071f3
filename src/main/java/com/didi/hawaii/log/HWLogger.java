/*
 * Final logger type with a default and a prefix constructor, info and debug methods, and the
 * nested Callback2 interface.
 */
package com.didi.hawaii.log;

public final class HWLogger {

    public interface Callback2 {
    }

    public HWLogger() {
    }

    public HWLogger(final String prefix) {
    }

    public final void info(final String message) {
    }

    public final void debug(final String message) {
    }
}
