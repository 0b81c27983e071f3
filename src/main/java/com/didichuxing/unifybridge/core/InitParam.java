package com.didichuxing.unifybridge.core;

/**
 * Start values of the unify bridge: the app id, and the class of the module that serves the
 * bridge's methods to JS.
 */
public class InitParam {

    private final String appId;
    private Class<?> jsModule;

    public InitParam(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setJsModule(Class<?> jsModule) {
        this.jsModule = jsModule;
    }

    public Class<?> getJsModule() {
        return jsModule;
    }
}
