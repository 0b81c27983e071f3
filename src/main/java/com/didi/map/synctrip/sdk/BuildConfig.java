package com.didi.map.synctrip.sdk;

public final class BuildConfig {
}
