package com.fenrano.apollo;

public final class BuildConfig {
}
