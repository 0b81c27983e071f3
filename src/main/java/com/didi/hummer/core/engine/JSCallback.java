package com.didi.hummer.core.engine;

/** A JavaScript function handed to native code, called back with arguments. */
public interface JSCallback {
    Object call(Object... args);
}
