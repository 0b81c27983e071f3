package com.didi.sdk.cmcclogin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
