package com.didi.tools.performance;

public final class BuildConfig {

}
