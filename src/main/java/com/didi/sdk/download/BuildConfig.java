package com.didi.sdk.download;

public final class BuildConfig {
}
