package com.lorretro.libdynamic;

public final class BuildConfig {
}
