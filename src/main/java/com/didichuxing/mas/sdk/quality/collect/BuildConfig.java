package com.didichuxing.mas.sdk.quality.collect;

public final class BuildConfig {

}
