package com.didichuxing.alphaonesdk.utils;

/** Receives failures of the native detection calls. */
public interface ICrash {
    void throwable(Throwable throwable);
}
