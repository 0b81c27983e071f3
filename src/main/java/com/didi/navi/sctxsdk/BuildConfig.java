package com.didi.navi.sctxsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
