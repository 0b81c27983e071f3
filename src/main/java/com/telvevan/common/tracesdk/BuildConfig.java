package com.telvevan.common.tracesdk;

public final class BuildConfig {
}
