package com.didi.map.sdk.fullscreen;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
