package com.didi.getuipushsdk;

public final class BuildConfig {
}
