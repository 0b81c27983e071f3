package com.didi.sdk.envsetbase;

public final class BuildConfig {
}
