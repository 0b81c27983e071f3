package com.didichuxing.publicservice;

public final class BuildConfig {
}
