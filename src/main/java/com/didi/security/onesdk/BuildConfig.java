package com.didi.security.onesdk;

public final class BuildConfig {
}
