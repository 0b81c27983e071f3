package com.didi.map.flow;

public final class BuildConfig {
}
