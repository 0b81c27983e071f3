package com.didi.map;

public final class BuildConfig {
}
