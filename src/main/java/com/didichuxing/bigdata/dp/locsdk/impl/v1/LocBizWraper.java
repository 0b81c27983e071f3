/*
 * Holds an ordered chain of interceptors in a copy-on-write list, so iteration stays consistent
 * while others add or remove. Duplicates are ignored on add.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class LocBizWraper<T> {
    private List<StrategyInterceptor<T>> interceptors = new CopyOnWriteArrayList<>();
    final void addInterceptor(StrategyInterceptor interceptor) {
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    final void removeInterceptor(StrategyInterceptor interceptor) {
        if (interceptors.contains(interceptor)) {
            interceptors.remove(interceptor);
        }
    }

    /**
     * Feeds the value through each interceptor in order and stops once any returns null; with no
     * interceptors the input comes back unchanged.
     */
    final T intercept(T t) {
        for (StrategyInterceptor<T> interceptor : interceptors) {
            if (t == null) {
                return null;
            }
            t = interceptor.intercept(t);
        }
        return t;
    }
}
