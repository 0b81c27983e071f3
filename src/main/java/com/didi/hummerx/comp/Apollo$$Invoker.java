/*
 * Maps string method names to static HMXApollo calls, converting the untyped args array into
 * parameters; hmObject is ignored.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;

public class Apollo$$Invoker extends BaseInvoker<HMXApollo> {
    public String getName() {
        return "Apollo";
    }

    public HMXApollo createInstance(JSValue instance, Object[] args) {
        return new HMXApollo();
    }

    public Object invoke(HMXApollo hmObject, String methodName, Object[] args) {
        switch (methodName) {
            case "isApolloAllowed":
                // Absent or null arguments become null; others become their String.valueOf text.
                return HMXApollo.isApolloAllowed(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null);
            case "readApolloParam":
                // A third argument that is a String holding a JSON object or array is parsed via
                // Apollo$$Invoker$1; other values pass unchanged.
                return HMXApollo.readApolloParam(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null, args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null, args.length > 2 ? (args[2] instanceof String && (HMGsonUtil.isJsonObject((String) args[2]) || HMGsonUtil.isJsonArray((String) args[2])) ? HMGsonUtil.fromJson((String) args[2], new Apollo$$Invoker$1().getType()) : args[2]) : null);
        }

        // Unmatched names return null.
        return null;
    }
}
