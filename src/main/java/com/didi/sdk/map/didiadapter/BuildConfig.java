package com.didi.sdk.map.didiadapter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
