package com.didi.sdk.wordsfilter.http;

public final class BuildConfig {
}
