package com.didichuxing.diface.appeal;

public final class BuildConfig {
}
