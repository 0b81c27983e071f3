package com.didichuxing.sdk.alphaface;

import android.content.Context;

/**
 * Settings of the AlphaFace detection engine: the application context and the debug switch.
 */
public class AFConfig {

    private Context context;

    private boolean debug;

    private AFConfig() {
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {

        private final AFConfig config = new AFConfig();

        public Builder setContext(Context context) {
            config.context = context != null ? context.getApplicationContext() : null;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public AFConfig build() {
            return config;
        }
    }
}
