package com.lorretro.djcar;

public final class BuildConfig {
}
