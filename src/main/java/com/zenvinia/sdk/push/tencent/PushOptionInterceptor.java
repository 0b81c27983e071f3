/*
 * Singleton that forwards host and port overrides to PushStore, saving or clearing each key on its
 * own. The holder class creates the instance on the first getInstance call.
 */
package com.zenvinia.sdk.push.tencent;

public class PushOptionInterceptor {

    public static PushOptionInterceptor getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static PushOptionInterceptor instance = new PushOptionInterceptor();
    }

    public final void setHost(String host) {
        PushStore.getInstance().saveHost(host);
    }

    public final void setPort(String port) {
        PushStore.getInstance().savePort(port);
    }

    public final void clearHost() {
        PushStore.getInstance().clearHost();
    }

    public final void clearPort() {
        PushStore.getInstance().clearPort();
    }
}
