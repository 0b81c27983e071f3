/*
 * Mutable pair holding a cached result and its fetch time in seconds.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell;

public class ResultCache {
    public long time;
    public Object result;
}
