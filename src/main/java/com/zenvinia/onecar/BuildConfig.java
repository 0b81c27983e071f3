package com.zenvinia.onecar;

public final class BuildConfig {}
