package com.didi.tools.jvmti.libcoverage;

public final class BuildConfig {}
