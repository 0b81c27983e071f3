package com.valrelin.gather;

public final class BuildConfig {
}
