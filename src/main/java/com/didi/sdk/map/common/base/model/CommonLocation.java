package com.didi.sdk.map.common.base.model;

/**
 * Final and empty: it holds no state and cannot be subclassed.
 */
public final class CommonLocation {
}
