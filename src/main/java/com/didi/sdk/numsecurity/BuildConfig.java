package com.didi.sdk.numsecurity;

public final class BuildConfig {
}
