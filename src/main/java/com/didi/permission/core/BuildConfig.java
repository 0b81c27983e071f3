package com.didi.permission.core;

public final class BuildConfig {}
