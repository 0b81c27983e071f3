package com.didichuxing.mas.sdk.quality.report;

public final class BuildConfig {
}
