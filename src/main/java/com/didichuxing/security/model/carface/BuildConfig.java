package com.didichuxing.security.model.carface;

public final class BuildConfig {
}
