package com.garmetro.finance.hebe;

public final class BuildConfig {
}
