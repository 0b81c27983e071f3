package com.draberio.bundlemanager.download;

public final class BuildConfig {
}
