package com.didichuxing.kop;

public final class BuildConfig {}
