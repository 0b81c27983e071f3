/*
 * Routes calls on a Banner object to its HMXBanner, converting each untyped argument to a list, an
 * index or a JSCallback; every case returns null.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;

import java.util.List;

public class Banner$$Invoker extends BaseInvoker<HMXBanner> {
    public String getName() {
        return "Banner";
    }

    public HMXBanner createInstance(JSValue instance, Object[] args) {
        // Each HMXBanner receives mHummerContext and the JSValue that requested it.
        return new HMXBanner(mHummerContext, instance);
    }

    public Object invoke(HMXBanner hmObject, String methodName, Object[] args) {
        switch (methodName) {
            case "setData":
                // args[0] must be a String here, because it is parsed with the Banner$$Invoker$1
                // list type without a JSON check; absent or null gives null.
                hmObject.setData(args.length > 0 && args[0] != null ? (List) HMGsonUtil.fromJson((String) args[0], new Banner$$Invoker$1().getType()) : null);
                break;
            case "setCurrentItem":
                // intValue truncates, so 2.9 selects item 2; absent or null selects 0.
                hmObject.setCurrentItem(args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0);
                break;
            case "onPageScroll":
                // Each callback setter casts args[0] to JSCallback, passing null when absent.
                hmObject.onPageScroll(args.length > 0 && args[0] != null ? (JSCallback) args[0] : null);
                break;
            case "onPageScrollStateChange":
                hmObject.onPageScrollStateChange(args.length > 0 && args[0] != null ? (JSCallback) args[0] : null);
                break;
            case "onPageChange":
                hmObject.onPageChange(args.length > 0 && args[0] != null ? (JSCallback) args[0] : null);
                break;
            case "onItemClick":
                hmObject.onItemClick(args.length > 0 && args[0] != null ? (JSCallback) args[0] : null);
                break;
            case "onItemView":
                hmObject.onItemView(args.length > 0 && args[0] != null ? (JSCallback) args[0] : null);
                break;
        }

        return null;
    }
}
