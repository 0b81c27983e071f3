package com.didi.map.poiconfirm;

public final class BuildConfig {}
