package com.didiglobal.rabbit;

public final class BuildConfig {
}
