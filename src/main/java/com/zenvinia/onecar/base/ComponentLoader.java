package com.zenvinia.onecar.base;

/**
 * Stands in for the missing onecar component loader: at application start it loads the
 * component registrations (CompRegister's static block fills the ComponentFactory), once.
 */
public final class ComponentLoader {
    private static boolean loaded;

    private ComponentLoader() {
    }

    public static synchronized void init() {
        if (loaded) {
            return;
        }
        CompRegister.loadStatic();
        loaded = true;
    }
}
