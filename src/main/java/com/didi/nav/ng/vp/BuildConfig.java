package com.didi.nav.ng.vp;

public final class BuildConfig {
}
