package com.didi.tools.jvmti;

public final class BuildConfig {}
