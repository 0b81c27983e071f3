package com.kf.sdk.resources;

public final class BuildConfig {
}
