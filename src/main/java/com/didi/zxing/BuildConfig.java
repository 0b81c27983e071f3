package com.didi.zxing;

public final class BuildConfig {

}
