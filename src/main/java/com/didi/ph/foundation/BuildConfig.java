package com.didi.ph.foundation;

public final class BuildConfig {}
