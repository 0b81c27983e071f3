package com.sdk.poibase;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
