package com.didichuxing.security.quickjs;

/**
 * Entry class of the QuickJS engine binding. Loading the class loads the native engine, which is
 * why the start-up task preloads it with Class.forName. A device without the library keeps
 * running; the engine is then simply not available.
 */
public final class QuickJS {

    private static boolean sLoaded;

    static {
        try {
            System.loadLibrary("quickjs");
            sLoaded = true;
        } catch (Throwable e) {
            sLoaded = false;
        }
    }

    private QuickJS() {
    }
}
