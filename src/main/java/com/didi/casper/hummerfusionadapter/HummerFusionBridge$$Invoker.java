/*
 * Maps JavaScript calls on the bridge named "HummerFusionBridge" onto a fresh
 * CAHummerFusionModule.
 */
package com.didi.casper.hummerfusionadapter;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

@SuppressWarnings("all")
public class HummerFusionBridge$$Invoker extends BaseInvoker<CAHummerFusionModule> {

    @Override
    public String getName() {
        return "HummerFusionBridge";
    }

    @Override
    public CAHummerFusionModule createInstance(JSValue jsThis, Object[] args) {
        return new CAHummerFusionModule();
    }

    @Override
    public Object invoke(CAHummerFusionModule module, String methodName, Object[] args) {
        // Only "invokeNative" is dispatched; any other method name does nothing, and every call
        // returns null. Arguments are read by position. A missing or null argument becomes null,
        // the first three are turned into strings, and the fourth is cast to JSCallback.
        switch (methodName) {
            case "invokeNative": {
                String moduleName = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String methodName1 = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                String options = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null;
                JSCallback jsCallback = args.length > 3 && args[3] != null ? (JSCallback) args[3] : null;
                module.invokeNative(mHummerContext, moduleName, methodName1, options, jsCallback);
                break;
            }
        }
        return null;
    }
}
