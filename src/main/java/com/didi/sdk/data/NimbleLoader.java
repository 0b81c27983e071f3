package com.didi.sdk.data;

import android.content.Context;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Stands in for the module loader of the start-up: finds the Incubator registered under an alias
 * (@ServiceProvider Incubator) and lets it initialize itself with the application context.
 */
public final class NimbleLoader {
    private static final NimbleLoader INSTANCE = new NimbleLoader();
    private static final NLogger LOGGER = NLogger.forTag("NimbleLoader");

    public static NimbleLoader getInstance() {
        return INSTANCE;
    }

    public static NimbleLoader create() {
        return new NimbleLoader();
    }

    /** Initializes every Incubator registered under the alias; returns how many ran. */
    public int load(String alias, Context context) {
        int count = 0;
        for (Incubator incubator : ServiceLoader.load(Incubator.class, alias)) {
            if (incubator == null) continue;
            LOGGER.debug("load incubator " + alias + " -> " + incubator.getClass().getName());
            incubator.initialize(context);
            count++;
        }
        return count;
    }
}
