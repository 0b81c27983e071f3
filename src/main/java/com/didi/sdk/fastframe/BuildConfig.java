package com.didi.sdk.fastframe;

public final class BuildConfig {
}
