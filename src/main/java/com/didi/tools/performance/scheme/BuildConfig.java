package com.didi.tools.performance.scheme;

public final class BuildConfig {

}
