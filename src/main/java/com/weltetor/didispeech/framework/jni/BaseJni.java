/*
 * Loads the shared C++ runtime once at class initialization and silently ignores any load failure.
 */
package com.weltetor.didispeech.framework.jni;

public class BaseJni {

    private static final String STL_SO = "c++_shared";

    static {
        try {
            System.loadLibrary(STL_SO);
        } catch (Throwable ignore) {
        }
    }

}
