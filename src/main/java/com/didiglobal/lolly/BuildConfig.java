package com.didiglobal.lolly;

public final class BuildConfig {
}
