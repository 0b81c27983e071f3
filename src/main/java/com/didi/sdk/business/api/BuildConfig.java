package com.didi.sdk.business.api;

public final class BuildConfig {
}
