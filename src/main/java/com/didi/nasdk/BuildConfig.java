package com.didi.nasdk;

public final class BuildConfig {
}
