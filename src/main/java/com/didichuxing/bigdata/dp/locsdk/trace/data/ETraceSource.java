package com.didichuxing.bigdata.dp.locsdk.trace.data;

/**
 * Where a location fix came from (for trace records): device GPS, network location,
 * the platform fused provider, or the SDK's own computation.
 */
public enum ETraceSource {
    gps,
    nlp,
    googleflp,
    didi
}
