package com.didi.mait.sdk;

public final class BuildConfig {
}
