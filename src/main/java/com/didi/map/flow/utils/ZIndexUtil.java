package com.didi.map.flow.utils;

/**
 * Stands in for the missing map-flow z-index helper: the same layer codes and z-indexes as the
 * address SDK's ZIndexUtil, which it extends.
 */
public class ZIndexUtil extends com.sdk.address.util.ZIndexUtil {
}
