/*
 * Keeps an ordered chain of interceptors that a subclass runs over each value before using it.
 */
package com.didichuxing.bigdata.dp.locsdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class LocBizWraper<T> {
    private List<StrategyInterceptor<T>> interceptors = new CopyOnWriteArrayList<>();

    /**
     * Duplicates by equals are skipped, so each interceptor runs at most once per pass.
     */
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
     * Each interceptor receives the previous output; a null stops the chain and is returned. The
     * copy-on-write list lets add and remove run during a pass.
     */
    final T intercept(T input) {
        for (StrategyInterceptor<T> interceptor : interceptors) {
            if (input == null) {
                break;
            }
            input = interceptor.intercept(input);
        }
        return input;
    }
}
