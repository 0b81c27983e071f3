/*
 * Looks up implementations of a service type through the foundation library's ServiceLoader.
 * getComponent returns the first provider found, and getComponents collects every provider in
 * iteration order.
 */
package com.didi.sdk.envsetbase.util;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EnvSpiUtil {

    public static <S> S getComponent(Class<S> s) {
        ServiceLoader<S> serviceLoader = ServiceLoader.load(s);
        // A null loader counts as no providers, giving null here and an empty list in
        // getComponents.
        if (serviceLoader == null) {
            return null;
        }
        Iterator<S> it = serviceLoader.iterator();
        if (it.hasNext()) {
            return it.next();
        }
        return null;
    }

    public static <S> List<S> getComponents(Class<S> s) {
        List<S> serviceList = new ArrayList<>();
        ServiceLoader<S> serviceLoader = ServiceLoader.load(s);
        if (serviceLoader == null) {
            return serviceList;
        }
        for (S impl : serviceLoader) {
            serviceList.add(impl);
        }
        return serviceList;
    }
}
