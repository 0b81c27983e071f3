/*
 * Generic hook that takes a value and returns a possibly transformed one.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

interface StrategyInterceptor<T> {

    /**
     * 拦截并做一些处理.
     */
    T intercept(T t);
}
