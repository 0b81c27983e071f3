/*
 * Bridges the script-side "KopHttpClient" object to static post, upload and download calls on
 * HMXKopHttpClient. Each call takes a request and success and fail callbacks, and hands them over
 * together with the shared mHummerContext. Every call returns null, and the instance made by
 * createInstance is not used by these calls.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;

public class KopHttpClient$$Invoker extends BaseInvoker<HMXKopHttpClient> {
    @Override
    public String getName() {
        return "KopHttpClient";
    }

    @Override
    public HMXKopHttpClient createInstance(JSValue jsValue, Object[] args) {
        return new HMXKopHttpClient();
    }

    @Override
    public Object invoke(HMXKopHttpClient instance, String method, Object[] args) {
        Object returnValue = null;
        switch (method) {
            case "post": {
                // The request may arrive as JSON text of an object or array, which Gson turns into
                // a Request through the captured type. It may also arrive as a value already of
                // that type, which is cast as is. A missing or null first argument passes null.
                HMXKopHttpClient.Request request = (args.length > 0 && args[0] != null) ? ((args[0] instanceof String) && (HMGsonUtil.isJsonObject((String)args[0]) || HMGsonUtil.isJsonArray((String)args[0])) ? HMGsonUtil.fromJson((String)args[0], new KopHttpClient$$Invoker$1().getType()) : (HMXKopHttpClient.Request)args[0]) : null;
                // Both callbacks are optional, so a call with one argument passes null for both
                // success and fail.
                JSCallback success = (args.length > 1 && args[1] != null) ? (JSCallback)args[1] : null;
                JSCallback fail = (args.length > 2 && args[2] != null) ? (JSCallback)args[2] : null;
                HMXKopHttpClient.post(mHummerContext, request, success, fail);
                break;
            }
            case "upload": {
                // Upload reads its request the same way as post, using its own type token for the
                // same Request type.
                HMXKopHttpClient.Request request = (args.length > 0 && args[0] != null) ? ((args[0] instanceof String) && (HMGsonUtil.isJsonObject((String)args[0]) || HMGsonUtil.isJsonArray((String)args[0])) ? HMGsonUtil.fromJson((String)args[0], new KopHttpClient$$Invoker$3().getType()) : (HMXKopHttpClient.Request)args[0]) : null;
                JSCallback success = (args.length > 1 && args[1] != null) ? (JSCallback)args[1] : null;
                JSCallback fail = (args.length > 2 && args[2] != null) ? (JSCallback)args[2] : null;
                HMXKopHttpClient.upload(mHummerContext, request, success, fail);
                break;
            }
            case "download": {
                // Download follows the same pattern, so all three requests accept the same
                // argument shapes.
                HMXKopHttpClient.Request request = (args.length > 0 && args[0] != null) ? ((args[0] instanceof String) && (HMGsonUtil.isJsonObject((String)args[0]) || HMGsonUtil.isJsonArray((String)args[0])) ? HMGsonUtil.fromJson((String)args[0], new KopHttpClient$$Invoker$2().getType()) : (HMXKopHttpClient.Request)args[0]) : null;
                JSCallback success = (args.length > 1 && args[1] != null) ? (JSCallback)args[1] : null;
                JSCallback fail = (args.length > 2 && args[2] != null) ? (JSCallback)args[2] : null;
                HMXKopHttpClient.download(mHummerContext, request, success, fail);
                break;
            }
        }
        return returnValue;
    }
}
