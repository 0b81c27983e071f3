package com.didichuxing.carface;

import android.content.Context;

/**
 * Settings for DiCarFace.init: the app context and the debug switch with its debug host, which
 * DiCarFace keeps as its app key (HttpUtils sends requests there in debug mode).
 */
public class DiCarFaceConfig {

    private Context context;

    private boolean debug;

    private String appKey;

    private DiCarFaceConfig() {
    }

    public final Context getContext() {
        return context;
    }

    public final boolean isDebug() {
        return debug;
    }

    public final String getAppKey() {
        return appKey;
    }

    public static class Builder {

        private final DiCarFaceConfig config = new DiCarFaceConfig();

        public final Builder setContext(Context context) {
            config.context = context == null ? null : context.getApplicationContext();
            return this;
        }

        public final Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public final Builder setDebugEnv(String debugEnv) {
            config.appKey = debugEnv;
            return this;
        }

        public final DiCarFaceConfig build() {
            return config;
        }
    }
}
