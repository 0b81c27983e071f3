/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, served by no registry here). No push service is
 * reachable: initializing records the service classes, no client id is ever assigned, nothing is delivered.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushService;
    private Class<?> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
        this.pushService = pushServiceClass;
    }

    public void initialize(Context context) {
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        this.intentService = intentServiceClass;
    }

    /** No client id: the push service never registered this device. */
    public String getClientid(Context context) {
        return null;
    }

    public void turnOffPush(Context context) {
    }

    public void turnOnPush(Context context) {
    }
}
