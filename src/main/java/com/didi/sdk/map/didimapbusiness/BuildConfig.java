package com.didi.sdk.map.didimapbusiness;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
