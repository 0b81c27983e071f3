package com.didiglobal.teemo;

public final class BuildConfig {
}
