package com.didi.tool.startup.detect;

public final class BuildConfig {

}
