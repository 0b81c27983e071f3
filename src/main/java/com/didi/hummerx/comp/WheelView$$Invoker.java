/*
 * Connects the script "WheelView" object to an HMXWheelView. The view receives both the shared
 * context object and the script-side value it was created for. Scripts supply the item list, the
 * selected index and a listener callback.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;

import java.util.List;

public class WheelView$$Invoker extends BaseInvoker<HMXWheelView> {
    @Override
    public String getName() {
        return "WheelView";
    }

    @Override
    public HMXWheelView createInstance(JSValue jsValue, Object[] args) {
        return new HMXWheelView(mHummerContext, jsValue);
    }

    @Override
    public Object invoke(HMXWheelView instance, String method, Object[] args) {
        Object returnValue = null;
        switch (method) {
            case "setData": {
                // The item list arrives as JSON text, for example ["a","b"], which Gson parses
                // through the captured type into a List<String>. An absent or null argument gives
                // a null list.
                List<String> param0 = (args.length > 0 && args[0] != null) ? (List)HMGsonUtil.fromJson((String)args[0], new WheelView$$Invoker$1().getType()) : null;
                instance.setData(param0);
                break;
            }
            case "setSelectedPosition": {
                // Without an argument the position defaults to 0, and a value like 1.0 becomes
                // index 1.
                int param0 = (args.length > 0 && args[0] != null) ? ((Number)args[0]).intValue() : 0;
                instance.setSelectedPosition(param0);
                break;
            }
            case "setOnItemSelectedListener": {
                JSCallback param0 = (args.length > 0 && args[0] != null) ? (JSCallback)args[0] : null;
                instance.setOnItemSelectedListener(param0);
                break;
            }
        }
        return returnValue;
    }
}
