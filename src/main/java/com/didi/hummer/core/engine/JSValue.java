package com.didi.hummer.core.engine;

/** A value of the page's JavaScript (an object or function the native side holds). */
public interface JSValue {
    /** Calls the value as a function; the result, or null. */
    Object call(Object... args);

    /** The value's property, or null. */
    Object get(String key);

    void set(String key, Object value);

    boolean isValid();

    void release();
}
