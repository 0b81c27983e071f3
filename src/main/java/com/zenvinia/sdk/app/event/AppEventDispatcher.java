/*
 * Provides one process-wide AppEventDispatcher through a lazily loaded holder class, and the
 * private constructor leaves getInstance as the only way to obtain it.
 */
package com.zenvinia.sdk.app.event;

import com.didi.sdk.event.EventDispatcher;

public class AppEventDispatcher extends EventDispatcher {
    public static AppEventDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    private AppEventDispatcher() {
    }

    private static class InstanceHolder {
        private static final AppEventDispatcher instance = new AppEventDispatcher();
    }

}
