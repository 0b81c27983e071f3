package com.didi.common.map.adapter.googlemapadapter;

public final class BuildConfig {
}
