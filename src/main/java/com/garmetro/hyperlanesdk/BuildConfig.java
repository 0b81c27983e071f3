package com.garmetro.hyperlanesdk;

public final class BuildConfig {
}
