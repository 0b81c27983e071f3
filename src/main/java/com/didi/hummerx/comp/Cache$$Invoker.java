/*
 * Dispatches disk-cache clearing and size lookup by method name; both call static HMXCache methods
 * with the Android context, ignoring hmObject.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class Cache$$Invoker extends BaseInvoker<HMXCache> {
    public String getName() {
        return "Cache";
    }

    public HMXCache createInstance(JSValue instance, Object[] args) {
        return new HMXCache();
    }

    public Object invoke(HMXCache hmObject, String methodName, Object[] args) {
        switch (methodName) {
            case "cleanDiskCache":
                HMXCache.cleanDiskCache(mHummerContext.getContext());
                break;
            case "getDiskCacheSize":
                // Only this case returns a value, the size HMXCache reports; cleanDiskCache yields
                // null.
                return HMXCache.getDiskCacheSize(mHummerContext.getContext());
        }

        return null;
    }
}
