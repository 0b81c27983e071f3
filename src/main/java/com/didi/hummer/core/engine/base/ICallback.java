package com.didi.hummer.core.engine.base;

/** A callback function handed to native code by the page. */
public interface ICallback {
    Object call(Object... args);
}
