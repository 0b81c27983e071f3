package com.didi.ph.serviceloader;

public final class BuildConfig {}
