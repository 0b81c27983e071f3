package com.kf.universal.pay.onecar;

public final class BuildConfig {
}
