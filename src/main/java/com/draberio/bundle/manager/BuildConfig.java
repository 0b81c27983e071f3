package com.draberio.bundle.manager;

public final class BuildConfig {
}
