/*
 * Exposes a single static log call to scripts as "Logger". The three arguments become two strings
 * and an int before HMXLogger receives them.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class Logger$$Invoker extends BaseInvoker<HMXLogger> {
    @Override
    public String getName() {
        return "Logger";
    }

    @Override
    public HMXLogger createInstance(JSValue jsValue, Object[] args) {
        return new HMXLogger();
    }

    @Override
    public Object invoke(HMXLogger instance, String method, Object[] args) {
        Object returnValue = null;
        switch (method) {
            case "log": {
                // String.valueOf turns any non-null value into its text form, and absent arguments
                // stay null.
                String param0 = (args.length > 0 && args[0] != null) ? String.valueOf(args[0]) : null;
                String param1 = (args.length > 1 && args[1] != null) ? String.valueOf(args[1]) : null;
                // A missing third argument becomes 0, and a value such as 2.0 is narrowed to 2.
                int param2 = (args.length > 2 && args[2] != null) ? ((Number)args[2]).intValue() : 0;
                HMXLogger.log(param0, param1, param2);
                break;
            }
        }
        return returnValue;
    }
}
