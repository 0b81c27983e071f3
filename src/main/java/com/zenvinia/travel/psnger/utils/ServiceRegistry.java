/*
 * Maps the names "estimate", "order" and "match_info" to fetchers that build each service on first
 * request and then return the same instance. The static block fills the map once when the class
 * loads. getServiceWithArg looks up the fetcher by name and passes the key on to ServiceLoader.a
 * when the service is first built. Unknown names return null.
 */
package com.zenvinia.travel.psnger.utils;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.zenvinia.travel.psnger.core.estimate.EstimateService;
import com.zenvinia.travel.psnger.core.matchinfo.MatchInfoService;
import com.zenvinia.travel.psnger.core.order.OrderService;

import java.util.HashMap;

public class ServiceRegistry {
    /**
     * Written only from the static initializer, so the plain HashMap is not changed after class
     * loading.
     */
    private static final HashMap<String, ServiceFetcher<?>> fetchers = new HashMap();

    // Creates the service lazily once and caches it
    static abstract class StaticContextServiceFetcher<T> implements ServiceFetcher<T> {
        private T cachedService;

        public abstract T createService(String key);

        StaticContextServiceFetcher() {
        }

        @Override
        public final T fetch(String key) {
            T service;
            // Locking on the fetcher makes concurrent first calls build the service once. The key
            // matters only on that first call: later calls with a different key get the cached
            // instance.
            synchronized (this) {
                // A null result is not cached, so creation is tried again on the next fetch.
                if (this.cachedService == null) {
                    this.cachedService = createService(key);
                }
                service = this.cachedService;
            }
            return service;
        }
    }

    interface ServiceFetcher<T> {
        T fetch(String key);
    }

    private ServiceRegistry() {
    }

    static {
        registerFetcher("estimate", EstimateService.class, new StaticContextServiceFetcher<EstimateService>() {
            @Override
            public final EstimateService createService(String key) {
                return ServiceLoader.a(EstimateService.class, key).a();
            }
        });
        registerFetcher("order", OrderService.class, new StaticContextServiceFetcher<OrderService>() {
            @Override
            public final OrderService createService(String key) {
                return ServiceLoader.a(OrderService.class, key).a();
            }
        });
        registerFetcher("match_info", MatchInfoService.class, new StaticContextServiceFetcher<MatchInfoService>() {
            @Override
            public final MatchInfoService createService(String key) {
                return ServiceLoader.a(MatchInfoService.class, key).a();
            }
        });
    }

    public static Object getService(String name) {
        // Passes an empty key, which reaches ServiceLoader.a only if the service is not yet
        // cached.
        return getServiceWithArg(name, "");
    }

    public static Object getServiceWithArg(String name, String key) {
        return fetchers.get(name) != null ? ((ServiceFetcher) fetchers.get(name)).fetch(key) : null;
    }

    /**
     * The class argument only ties the fetcher's type to the service class at compile time.
     */
    private static <T> void registerFetcher(String name, Class<T> cls, ServiceFetcher<T> serviceFetcher) {
        fetchers.put(name, serviceFetcher);
    }
}
