package com.zenvinia.travel.psnger.common.net.base;

import android.content.Context;
import android.text.TextUtils;

import com.zenvinia.travel.psnger.ClientData;
import com.zenvinia.travel.psnger.TravelSDK;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Wraps a travel RPC service in a proxy that puts the security token ("a3_token", given by the
 * host's ClientData) into the parameter map of each call, then forwards the call. The proxy
 * implements the interfaces of the service and its superclasses only.
 */
public final class RPCServiceWrapper implements InvocationHandler {
    private final Object target;

    private RPCServiceWrapper(Object target) {
        this.target = target;
    }

    public static <T> T wrap(Context context, T service) {
        Class<?> cls = service.getClass();
        LinkedHashSet<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                interfaces.add(i);
            }
        }
        return (T) Proxy.newProxyInstance(cls.getClassLoader(), interfaces.toArray(new Class<?>[0]),
                new RPCServiceWrapper(service));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Calls whose first argument is not a parameter map are forwarded unchanged.
        if (args != null && args.length > 0 && args[0] instanceof Map) {
            ClientData data = TravelSDK.getClientData();
            String a3Token = data == null ? null : data.getA3Token();
            // While no token exists the key is left out rather than sent empty.
            if (!TextUtils.isEmpty(a3Token)) {
                ((Map<String, Object>) args[0]).put("a3_token", a3Token);
            }
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
