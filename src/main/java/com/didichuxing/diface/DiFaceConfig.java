/*
 * Settings for the SDK, filled only through the nested Builder because the constructor is private.
 * Each Builder creates one instance at construction, its setters write straight into it, and build
 * returns that same object. Getters are final and read the fields directly.
 */
package com.didichuxing.diface;

import android.content.Context;

public class DiFaceConfig {

    private DiFaceConfig() {

    }

    private String appKey;

    private boolean debug;

    private Context context;

    private boolean showHint;

    private int style = 2;

    private boolean cacheEnabled = false;

    /**
     * Host that replaces the default gateway while debug is on ("" keeps the default).
     */
    private String debugEnv = "";

    /** Detection opens the back camera instead of the front one. */
    private boolean useBackCamera;

    public final boolean isDebug() {
        return debug;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final Context getContext() {
        return context;
    }

    public final boolean isShowHint() {
        return showHint;
    }

    public final String getDebugEnv() {
        return debugEnv;
    }

    public final boolean useBackCamera() {
        return useBackCamera;
    }

    public static class Builder {

        private DiFaceConfig config;

        /**
         * The Builder owns exactly one config. build returns it without copying, so setter calls
         * made after build still change the config already handed out.
         */
        public Builder() {
            this.config = new DiFaceConfig();
        }

        public final Builder setAppKey(String appKey) {
            this.config.appKey = appKey;
            return this;
        }

        public final Builder setDebug(boolean debug) {
            this.config.debug = debug;
            return this;
        }

        public final Builder setDebugEnv(String debugEnv) {
            this.config.debugEnv = debugEnv;
            return this;
        }

        public final Builder setUseBackCamera(boolean useBackCamera) {
            this.config.useBackCamera = useBackCamera;
            return this;
        }

        public final Builder setContext(Context context) {
            // Only the application context is kept, so an Activity passed in is not held by the
            // config. A null context throws NullPointerException here.
            this.config.context = context.getApplicationContext();
            return this;
        }

        public final DiFaceConfig build() {
            return config;
        }
    }
}
