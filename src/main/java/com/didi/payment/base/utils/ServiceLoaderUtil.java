/*
 * Lazily creates one ServiceLoaderUtil that looks up implementations by interface and keeps the
 * first one found for each class in a concurrent map, so later lookups skip the loader.
 */
package com.didi.payment.base.utils;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLoaderUtil {

    private ServiceLoaderUtil() {
    }

    private static class SingleHolder {
        private static ServiceLoaderUtil instance = new ServiceLoaderUtil();
    }

    public static ServiceLoaderUtil getInstance() {
        return SingleHolder.instance;
    }

    /**
     * Keyed by the requested class; only non-null results go in, because ConcurrentHashMap rejects
     * null values.
     */
    private Map<Class, Object> cache = new ConcurrentHashMap<>();


    /**
     * get the first service by type
     */
    public final <T> T getService(Class<T> cls) {
        return loadService(cls, null);
    }

    private <T> T loadService(Class<T> clazz, String name) {
        Object instance = cache.get(clazz);

        // A class with no registered implementation is never cached, so each later call asks the
        // loader again.
        if (instance == null) {
            ServiceLoader<T> services = ServiceLoader.a(clazz, null);
            Iterator<T> iterator = services.iterator();
            if (iterator.hasNext()) {
                instance = iterator.next();
                cache.put(clazz, instance);
            } else {
                instance = null;
            }
        }
        return (T) instance;
    }
}
