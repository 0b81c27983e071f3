package com.didi.sdk.base.privatelib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
