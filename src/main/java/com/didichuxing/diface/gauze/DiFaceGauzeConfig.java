package com.didichuxing.diface.gauze;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * What one mask detection is started with: the caller's business code, token, session and extra
 * data, the colour style and the debug settings.
 */
public class DiFaceGauzeConfig implements Serializable {

    private transient Context context;

    private String bizCode;

    private String token;

    private String sessionId;

    private String data;

    private int style;

    private boolean debug;

    private String debugEnv = "";

    private DiFaceGauzeConfig() {
    }

    public Context getContext() {
        return context;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getData() {
        return data;
    }

    public int getStyle() {
        return style;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDebugEnv() {
        return debugEnv;
    }

    /**
     * A detection needs a context, a business code and a token.
     */
    public boolean validate() {
        return context != null && !TextUtils.isEmpty(bizCode) && !TextUtils.isEmpty(token);
    }

    public static class Builder {

        private final DiFaceGauzeConfig config = new DiFaceGauzeConfig();

        public Builder setContext(Context context) {
            config.context = context != null ? context.getApplicationContext() : null;
            return this;
        }

        public Builder setBizCode(String bizCode) {
            config.bizCode = bizCode;
            return this;
        }

        public Builder setToken(String token) {
            config.token = token;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            config.sessionId = sessionId;
            return this;
        }

        public Builder setData(String data) {
            config.data = data;
            return this;
        }

        public Builder setStyle(int style) {
            config.style = style;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setDebugEnv(String debugEnv) {
            config.debugEnv = debugEnv != null ? debugEnv : "";
            return this;
        }

        public DiFaceGauzeConfig build() {
            return config;
        }
    }
}
