/*
 * Lets scripts create a "Phone" object backed by an HMXPhone built from the Android context. Its
 * one call method is forwarded with a number as text and an optional callback.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class Phone$$Invoker extends BaseInvoker<HMXPhone> {
    @Override
    public String getName() {
        return "Phone";
    }

    @Override
    public HMXPhone createInstance(JSValue jsValue, Object[] args) {
        return new HMXPhone(mHummerContext.getContext());
    }

    @Override
    public Object invoke(HMXPhone instance, String method, Object[] args) {
        Object returnValue = null;
        switch (method) {
            case "call": {
                // A numeric phone value is passed on in its string form, and an absent one stays
                // null.
                String param0 = (args.length > 0 && args[0] != null) ? String.valueOf(args[0]) : null;
                JSCallback param1 = (args.length > 1 && args[1] != null) ? (JSCallback)args[1] : null;
                instance.call(param0, param1);
                break;
            }
        }
        return returnValue;
    }
}
