package com.didichuxing.security.model.doorgod;

public final class BuildConfig {
}
