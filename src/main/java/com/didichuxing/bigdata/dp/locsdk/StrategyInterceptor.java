package com.didichuxing.bigdata.dp.locsdk;

/**
 * One step of a LocBizWraper chain: returns the value to pass on, or null to end the chain.
 */
interface StrategyInterceptor<T> {

    T intercept(T t);
}
