package com.didi.tools.jvmti.jvmtiIntegration;

public final class BuildConfig {}
