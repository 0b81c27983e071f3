package com.didichuxing.security.hmverify;

public final class BuildConfig {
}
