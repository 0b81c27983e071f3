/*
 * Maps the get, post, download and upload method names to static HMXHttpClient calls that share
 * one argument shape: a request, then two optional JSCallback values. hmObject is ignored and
 * every call returns null.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HttpClient$$Invoker extends BaseInvoker<HMXHttpClient> {
    public String getName() {
        return "HttpClient";
    }

    public HMXHttpClient createInstance(JSValue instance, Object[] args) {
        return new HMXHttpClient();
    }

    public Object invoke(HMXHttpClient hmObject, String methodName, Object[] args) {
        switch (methodName) {
            case "get":
                // args[0] is parsed into a Request with this case's type token when it is a String
                // holding a JSON object or array; otherwise it is cast to Request as is, so null
                // stays null and a non-Request object fails the cast, while an absent args[0]
                // gives null. args[1] and args[2] become JSCallback values, or null when absent or
                // null.
                HMXHttpClient.get(args.length > 0 ? (HMXHttpClient.Request) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new HttpClient$$Invoker$1().getType()) : args[0]) : null, args.length > 1 && args[1] != null ? (JSCallback) args[1] : null, args.length > 2 && args[2] != null ? (JSCallback) args[2] : null);
                break;
            case "post":
                // Same conversion as get, using HttpClient$$Invoker$2; each case has its own token
                // class, but all produce the Request type.
                HMXHttpClient.post(args.length > 0 ? (HMXHttpClient.Request) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new HttpClient$$Invoker$2().getType()) : args[0]) : null, args.length > 1 && args[1] != null ? (JSCallback) args[1] : null, args.length > 2 && args[2] != null ? (JSCallback) args[2] : null);
                break;
            case "download":
                // Unlike the other three, download also gets mHummerContext as its first
                // parameter.
                HMXHttpClient.download(mHummerContext, args.length > 0 ? (HMXHttpClient.Request) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new HttpClient$$Invoker$3().getType()) : args[0]) : null, args.length > 1 && args[1] != null ? (JSCallback) args[1] : null, args.length > 2 && args[2] != null ? (JSCallback) args[2] : null);
                break;
            case "upload":
                HMXHttpClient.upload(args.length > 0 ? (HMXHttpClient.Request) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new HttpClient$$Invoker$4().getType()) : args[0]) : null, args.length > 1 && args[1] != null ? (JSCallback) args[1] : null, args.length > 2 && args[2] != null ? (JSCallback) args[2] : null);
                break;
        }

        return null;
    }
}
