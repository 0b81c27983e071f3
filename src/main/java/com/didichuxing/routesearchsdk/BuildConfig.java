package com.didichuxing.routesearchsdk;

public final class BuildConfig {
}
