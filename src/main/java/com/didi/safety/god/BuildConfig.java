package com.didi.safety.god;

public final class BuildConfig {
}
