package com.didi.hummer.context;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.render.component.view.Invoker;
import com.didi.hummer.render.style.HummerLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The context of one page: its container view, namespace, environment values, the native
 * components (invokers) and functions the page may call. This build carries no JavaScript engine:
 * scripts are not run (evaluateJavaScript answers null) and the registries are used by native
 * callers only.
 */
public class HummerContext extends ContextWrapper {
    private static final String TAG = "HummerContext";

    private final HummerLayout container;
    private final String namespace;
    private final Map<String, Invoker> invokers = new HashMap<>();
    private final Map<String, ICallback> jsFunctions = new HashMap<>();
    private final Map<String, Object> env = new HashMap<>();
    private final Map<Long, Object> instances = new HashMap<>();
    private boolean destroyed;

    public HummerContext(HummerLayout container, String namespace) {
        super(container.getContext());
        this.container = container;
        this.namespace = namespace;
    }

    public HummerLayout getContainer() {
        return container;
    }

    public String getNamespace() {
        return namespace;
    }

    public Context getContext() {
        return getBaseContext();
    }

    /** The page's global object; none without a script engine. */
    public JSValue getJsContext() {
        return null;
    }

    public void registerInvoker(Invoker invoker) {
        if (invoker != null) invokers.put(invoker.getName(), invoker);
    }

    public Invoker getInvoker(String name) {
        return invokers.get(name);
    }

    /** Makes a native function callable from the page under the (dotted) name. */
    public void registerJSFunction(String name, ICallback callback) {
        if (name != null) jsFunctions.put(name, callback);
    }

    /** registerJSFunction (the library's obfuscated name). */
    public void a(String name, ICallback callback) {
        registerJSFunction(name, callback);
    }

    /** Calls a function registered under name; null when there is none. */
    public Object callJSFunction(String name, Object... args) {
        ICallback cb = jsFunctions.get(name);
        return cb == null ? null : cb.call(args);
    }

    /** Sets an environment value the page reads (e.g. deviceHeight). */
    public void updateEnv(String key, Object value) {
        env.put(key, value);
    }

    public Object getEnv(String key) {
        return env.get(key);
    }

    /** Native object of a page component, by its id. */
    public Object getInstance(long id) {
        return instances.get(id);
    }

    public void putInstance(long id, Object instance) {
        instances.put(id, instance);
    }

    public Object removeInstance(long id) {
        return instances.remove(id);
    }

    /** Runs page script; without an engine nothing runs and the answer is null. */
    public Object evaluateJavaScript(String script, String source) {
        Log.w(TAG, "no script engine in this build; not run: " + source);
        return null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void onDestroy() {
        destroyed = true;
        jsFunctions.clear();
        instances.clear();
        container.removeAllViews();
    }
}
