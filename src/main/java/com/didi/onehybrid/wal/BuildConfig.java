package com.didi.onehybrid.wal;

public final class BuildConfig {
}
