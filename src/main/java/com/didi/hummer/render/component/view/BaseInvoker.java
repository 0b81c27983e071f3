package com.didi.hummer.render.component.view;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;

import org.json.JSONException;

/**
 * Base of the generated component invokers: "constructor" creates the native object of a page
 * component (kept in the context by component id), any other call runs a method on it.
 * Subclasses name the steps either createInstance/invoke or b/c (the library's obfuscated names);
 * each pair forwards to the other, so a subclass overrides one of each. The context is in
 * mHummerContext and a.
 */
public abstract class BaseInvoker<T> implements Invoker {
    protected HummerContext mHummerContext;
    protected HummerContext a;
    /** The page's component objects by id (other components passed as arguments). */
    protected final InstanceManager mInstanceManager = new InstanceManager();

    public final class InstanceManager {
        public Object get(long id) {
            return mHummerContext == null ? null : mHummerContext.getInstance(id);
        }
    }

    public T createInstance(JSValue jsValue, Object[] args) {
        return b(jsValue, args);
    }

    public T b(JSValue jsValue, Object[] args) {
        return createInstance(jsValue, args);
    }

    public Object invoke(T instance, String methodName, Object[] args) throws JSONException {
        return c(instance, methodName, args);
    }

    public Object c(T instance, String methodName, Object[] args) throws JSONException {
        return invoke(instance, methodName, args);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object onInvoke(HummerContext context, long componentId, String funcName, Object... args) throws JSONException {
        mHummerContext = context;
        a = context;
        Object[] params = args == null ? new Object[0] : args;
        if ("constructor".equals(funcName)) {
            JSValue jsValue = params.length > 0 && params[0] instanceof JSValue ? (JSValue) params[0] : null;
            T instance = createInstance(jsValue, params);
            context.putInstance(componentId, instance);
            return instance;
        }
        if ("finalize".equals(funcName)) {
            return context.removeInstance(componentId);
        }
        T instance = (T) context.getInstance(componentId);
        return invoke(instance, funcName, params);
    }
}
