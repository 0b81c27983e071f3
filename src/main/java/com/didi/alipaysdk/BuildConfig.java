package com.didi.alipaysdk;

public final class BuildConfig {}
