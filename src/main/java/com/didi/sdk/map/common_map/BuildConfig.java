package com.didi.sdk.map.common_map;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
