/*
 * Dispatches the single method name cleanAllAppData to the static HMXCleaner call with the Android
 * context from mHummerContext; hmObject is unused and every call returns null.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class Cleaner$$Invoker extends BaseInvoker<HMXCleaner> {
    public String getName() {
        return "Cleaner";
    }

    public HMXCleaner createInstance(JSValue instance, Object[] args) {
        return new HMXCleaner();
    }

    public Object invoke(HMXCleaner hmObject, String methodName, Object[] args) {
        switch (methodName) {
            case "cleanAllAppData":
                HMXCleaner.cleanAllAppData(mHummerContext.getContext());
                break;
        }

        return null;
    }
}
