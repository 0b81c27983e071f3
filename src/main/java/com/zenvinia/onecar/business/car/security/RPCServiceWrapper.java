/*
 * Wraps a service object in a dynamic proxy that adds the device token to the first argument of
 * each call when that argument is a Map, then forwards the call. The token comes from
 * A3Manager.fetchA3Token, so a proxied call may itself start a device-info request. The
 * device-info method is excluded from token attachment.
 */
package com.zenvinia.onecar.business.car.security;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Map;

public class RPCServiceWrapper implements InvocationHandler {
    private Context appContext = null;
    private Object target = null;

    private RPCServiceWrapper(Context context, Object obj) {
        this.appContext = context.getApplicationContext();
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Method method, Object[] objArr) throws Throwable {
        // Calls with no arguments or a non-Map first argument are forwarded untouched.
        if (objArr == null || objArr.length == 0 || !(objArr[0] instanceof Map)) {
            return invokeTarget(method, objArr);
        }
        Map map = (Map) objArr[0];
        // The map is changed in place, so the target sees the added key.
        attachToken(obj, method, map);
        hook(obj, method, map);
        return invokeTarget(method, objArr);
    }

    /**
     * Unwrapping InvocationTargetException rethrows the target's own exception, so callers see the
     * same error they would get without the proxy.
     */
    private Object invokeTarget(Method method, Object[] objArr) throws Throwable {
        try {
            return method.invoke(this.target, objArr);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private void attachToken(Object obj, Method method, Map<String, Object> map) {
        if (!TextUtils.equals(method.getName(), "getDeviceInfo")) {
            String a3Token = A3Manager.fetchA3Token(this.appContext);
            // An empty or missing token adds no key at all, rather than an empty value.
            if (!TextUtils.isEmpty(a3Token)) {
                map.put("a3_token", a3Token);
            }
        }
    }

    private void hook(Object obj, Method method, Map<String, Object> map) {
    }

    public static <T> T wrap(Context context, T t) {
        Class[] interfaces = collectInterfaces(t.getClass());
        RPCServiceWrapper rPCServiceWrapper = new RPCServiceWrapper(context, t);
        // The proxy implements only the collected interfaces, so the result must be used through
        // an interface type; casting it to the concrete class fails.
        return (T) Proxy.newProxyInstance(t.getClass().getClassLoader(), interfaces, rPCServiceWrapper);
    }

    // Gathers every interface implemented by the class and its superclasses.
    private static Class[] collectInterfaces(Class cls) {
        if (cls == null) {
            return null;
        }
        // The linked set keeps first-seen order, subclass first, and lists an interface declared
        // by both a class and its superclass only once.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        do {
            Class[] interfaces = cls.getInterfaces();
            int length = interfaces != null ? interfaces.length : 0;
            for (int i = 0; i < length; i++) {
                linkedHashSet.add(interfaces[i]);
            }
            cls = cls.getSuperclass();
        } while (cls != null);
        return (Class[]) linkedHashSet.toArray(new Class[linkedHashSet.size()]);
    }
}
