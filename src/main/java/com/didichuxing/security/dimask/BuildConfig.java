package com.didichuxing.security.dimask;

public final class BuildConfig {
}
