/*
 * Maps the script "Omega" object onto the two static tracking calls, trackError and trackEvent.
 * Plain values become strings. The trailing attribute argument is JSON text, which Gson parses
 * into a Map<String, Object> through a captured type token. The instance made by createInstance is
 * not used.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;

import java.util.Map;

public class Omega$$Invoker extends BaseInvoker<HMXOmega> {
    @Override
    public String getName() {
        return "Omega";
    }

    @Override
    public HMXOmega createInstance(JSValue jsValue, Object[] args) {
        return new HMXOmega();
    }

    @Override
    public Object invoke(HMXOmega instance, String method, Object[] args) {
        Object returnValue = null;
        switch (method) {
            case "trackError": {
                // Each of the first five arguments is optional: an absent or null one yields null,
                // and any other yields its text form.
                String param0 = (args.length > 0 && args[0] != null) ? String.valueOf(args[0]) : null;
                String param1 = (args.length > 1 && args[1] != null) ? String.valueOf(args[1]) : null;
                String param2 = (args.length > 2 && args[2] != null) ? String.valueOf(args[2]) : null;
                String param3 = (args.length > 3 && args[3] != null) ? String.valueOf(args[3]) : null;
                String param4 = (args.length > 4 && args[4] != null) ? String.valueOf(args[4]) : null;
                // No JSON check is made here, and the sixth argument is cast straight to String
                // before parsing. It has to arrive as JSON text such as {"k":1}.
                Map<String, Object> param5 = (args.length > 5 && args[5] != null) ? (Map)HMGsonUtil.fromJson((String)args[5], new Omega$$Invoker$2().getType()) : null;
                HMXOmega.trackError(param0, param1, param2, param3, param4, param5);
                break;
            }
            case "trackEvent": {
                String param0 = (args.length > 0 && args[0] != null) ? String.valueOf(args[0]) : null;
                // The attributes follow the same rule as in trackError, so an absent second
                // argument passes a null map.
                Map<String, Object> param1 = (args.length > 1 && args[1] != null) ? (Map)HMGsonUtil.fromJson((String)args[1], new Omega$$Invoker$1().getType()) : null;
                HMXOmega.trackEvent(param0, param1);
                break;
            }
        }
        return returnValue;
    }
}
