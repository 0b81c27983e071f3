package com.didichuxing.ui.core;

public final class BuildConfig {
}
