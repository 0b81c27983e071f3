package com.didi.onehybrid.jsbridge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.container.FusionWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The bridge between a page and the exported native modules. A page sends a call as JSON
 * {"module","method","arguments":[...],"callbackId"}; the module's {@link JsInterface} method runs with
 * the arguments (JSONObject, JSONArray, String, number, boolean or a {@link CallbackFunction} by
 * parameter type), and what a callback gets is sent back with {@code window.FusionBridge.callback(id, args)}.
 */
public class WebViewJavascriptBridge implements IBridgeInvoker {
    /** The prompt message that marks a bridge call (its default value is the call's JSON). */
    public static final String PROMPT_PREFIX = "fusion_bridge:";
    private static final String JS_BRIDGE = "window.FusionBridge";

    /** The exported modules by name. */
    public static final Map<String, ExportNamespace> d = BridgeModuleController.namespaceMap();
    public static final Map<String, ExportNamespace> namespaceMap = d;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Class<?>, Object> modules = new HashMap<>();
    private final FusionWebView fusionWebView;
    private IWebView webView;

    public WebViewJavascriptBridge(FusionWebView webView) {
        this.fusionWebView = webView;
    }

    /**
     * A bridge for a page shown by an {@link IWebView}: host is that view, or the object assembling
     * it, in which case the view is given with {@link #attach(IWebView)} once it is made.
     */
    public WebViewJavascriptBridge(Object host) {
        this.fusionWebView = host instanceof FusionWebView ? (FusionWebView) host : null;
        this.webView = host instanceof IWebView ? (IWebView) host : null;
    }

    /** The view the page runs in (for a bridge made for an {@link IWebView}). */
    public void attach(IWebView view) {
        this.webView = view;
    }

    /** The exported module of that name, or null. */
    public ExportNamespace d(String exportName) {
        return BridgeModuleController.getExportModule(exportName);
    }

    /** Same as {@link #executeCallJS(String)}. */
    public void c(String js) {
        executeCallJS(js);
    }

    @Override
    public void executeCallJS(String jsCommond) {
        final String script = jsCommond.startsWith("javascript:") ? jsCommond.substring("javascript:".length()) : jsCommond;
        Runnable run = () -> {
            if (fusionWebView != null) {
                fusionWebView.evaluateJavascript(script, (android.webkit.ValueCallback<String>) null);
            } else if (webView != null) {
                webView.evaluateJavascript(script, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    @Override
    public void callBackToJS(String callbackId, String arguments) {
        executeCallJS(JS_BRIDGE + " && " + JS_BRIDGE + ".callback(" + JSONObject.quote(callbackId) + "," + arguments + ")");
    }

    @Override
    public void invokeJSMethod(String module, String method, Object... params) {
        JSONArray args = new JSONArray();
        for (Object p : params) {
            args.put(p);
        }
        executeCallJS(JS_BRIDGE + " && " + JS_BRIDGE + ".invoke(" + JSONObject.quote(module) + ","
                + JSONObject.quote(method) + "," + args + ")");
    }

    @Override
    public Object invokeNativeMethod(String url, String form) {
        JSONObject json;
        try {
            json = new JSONObject(form == null ? "" : form);
        } catch (JSONException e) {
            // fusion://invokeNative links carry the call in their query, under the keys of the JSON form
            Uri uri = Uri.parse(url == null ? "" : url);
            if (uri.getQuery() == null) {
                return null;
            }
            json = new JSONObject();
            try {
                for (String key : uri.getQueryParameterNames()) {
                    String value = uri.getQueryParameter(key);
                    json.put(key, "arguments".equals(key) ? new JSONArray(value) : value);
                }
            } catch (JSONException badArguments) {
                return null;
            }
        }
        return invoke(InvokeMessage.fromJson(json));
    }

    @Override
    public void handleResponseFromJS(String url) {
        // Pages answer native calls through their own callbacks; nothing is pending here.
    }

    /** Runs the call; returns the method's result, or null when module or method is unknown. */
    public Object invoke(final InvokeMessage message) {
        ExportNamespace namespace = BridgeModuleController.getExportModule(message.moduleName);
        Method method = namespace == null ? null : namespace.getTargetMethod(message.functionName);
        if (method == null) {
            return null;
        }
        Object target = null;
        if (!Modifier.isStatic(method.getModifiers())) {
            target = module(method.getDeclaringClass());
            if (target == null) {
                return null;
            }
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == CallbackFunction.class) {
                args[i] = callbackFor(message.callbackId);
            } else {
                args[i] = convert(message.args.opt(next++), types[i]);
            }
        }
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            Log.e("WebViewJavascriptBridge", "bridge call failed: " + message.moduleName + "." + message.functionName, e);
            return null;
        }
    }

    private Object module(Class<?> clazz) {
        Object m = modules.get(clazz);
        if (m == null) {
            if (fusionWebView != null) {
                m = fusionWebView.getExportModuleInstance(clazz);
            } else if (webView != null) {
                m = BridgeModuleController.getExportModuleInstance(clazz, webView);
            }
            if (m != null) {
                modules.put(clazz, m);
            }
        }
        return m;
    }

    private CallbackFunction callbackFor(final String callbackId) {
        return new CallbackFunction() {
            @Override
            public void onCallBack(Object... results) {
                JSONArray out = new JSONArray();
                if (results != null) {
                    for (Object r : results) {
                        out.put(r == null ? JSONObject.NULL : r);
                    }
                }
                if (callbackId != null && !callbackId.isEmpty()) {
                    callBackToJS(callbackId, out.toString());
                }
            }

            @Override
            public void a(Object... results) {
                onCallBack(results);
            }
        };
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || value == JSONObject.NULL) {
            if (type == JSONObject.class) {
                return new JSONObject();
            }
            return type.isPrimitive() ? primitiveDefault(type) : null;
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == JSONObject.class && value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
        }
        if ((type == boolean.class || type == Boolean.class) && value instanceof Boolean) {
            return value;
        }
        return type.isPrimitive() ? primitiveDefault(type) : null;
    }

    private static Object primitiveDefault(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == long.class) return 0L;
        if (type == double.class) return 0d;
        if (type == float.class) return 0f;
        return 0;
    }
}
