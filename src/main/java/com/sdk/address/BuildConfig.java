package com.sdk.address;

public final class BuildConfig {
}
