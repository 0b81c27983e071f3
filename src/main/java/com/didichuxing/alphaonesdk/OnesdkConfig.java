/*
 * Holds the SDK settings (application context, detect type, debug flag), which are filled in
 * through a fluent Builder.
 */
package com.didichuxing.alphaonesdk;

import android.content.Context;

public class OnesdkConfig {
    public Context appContext;
    public int detectType;
    public boolean debug;

    public Context getAppContext() {
        return appContext;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getDetectType() {
        return detectType;
    }

    public static class Builder {
        /**
         * The builder owns one config instance and create() returns that same object, so any
         * setter called after create() still changes the returned config.
         */
        public final OnesdkConfig config = new OnesdkConfig();

        public Builder setAppContext(Context appContext) {
            // Only the application context is kept, so a passed Activity is not retained. A null
            // argument throws NullPointerException here.
            config.appContext = appContext.getApplicationContext();
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setDetectType(int detectType) {
            config.detectType = detectType;
            return this;
        }


        public OnesdkConfig create() {
            return config;
        }
    }
}
