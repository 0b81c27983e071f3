package com.didi.sdk.netintegration.basecore;

public final class BuildConfig {
}
