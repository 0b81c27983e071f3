/*
 * Looks up service implementations process-wide through ServiceLoader and caches the first
 * provider found for each requested class.
 */
package com.didi.commoninterfacelib;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceProviderManager {

    private static ServiceProviderManager instance = new ServiceProviderManager();

    private Map<Class, Object> serviceCache = new ConcurrentHashMap<>();

    private ServiceProviderManager() {
    }

    public static ServiceProviderManager getInstance() {
        return instance;
    }

    public final <S> S getService(Class<S> serviceClass) {
        // A cached provider is returned without loading. When no provider exists the result is
        // null and nothing is cached, so the next call loads again.
        S serviceProvider = (S) serviceCache.get(serviceClass);
        if (serviceProvider == null) {
            Iterator<S> providers = ServiceLoader.load(serviceClass).iterator();
            if (providers.hasNext()) {
                serviceProvider = providers.next();
                serviceCache.put(serviceClass, serviceProvider);
            }
        }
        return serviceProvider;
    }

    /** Same as getService. */
    public final <S> S getComponent(Class<S> serviceClass) {
        return getService(serviceClass);
    }

    public final <S> Iterator<S> getServiceIterator(Class<S> serviceClass) {
        // Skips the cache: each call starts a new load and yields every provider, not only the
        // first.
        Iterator<S> providers = ServiceLoader.load(serviceClass).iterator();
        return providers;
    }
}
