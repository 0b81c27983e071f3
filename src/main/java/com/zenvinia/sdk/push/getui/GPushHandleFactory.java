/*
 * Returns the GPushHandler that SingletonHolder supplies for the requested handler class.
 */
package com.zenvinia.sdk.push.getui;

import com.didi.sdk.util.SingletonHolder;
import com.zenvinia.sdk.push.getui.handle.GPushHandler;

public class GPushHandleFactory {
    public static GPushHandler getHandler(Class<? extends GPushHandler> handler) {
        return SingletonHolder.getInstance(handler);
    }
}
