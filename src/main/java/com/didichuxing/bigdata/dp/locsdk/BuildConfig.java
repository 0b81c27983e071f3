package com.didichuxing.bigdata.dp.locsdk;

public final class BuildConfig {
}
