package com.didi.hawaii.mapsdkv2;

public final class BuildConfig {
}
