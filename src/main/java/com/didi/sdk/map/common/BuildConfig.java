package com.didi.sdk.map.common;

public final class BuildConfig {
}
