package com.didi.it.vc.Ayra;

public final class BuildConfig {
}
