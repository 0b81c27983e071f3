package com.didi.sdk.psgroutechooser;

public final class BuildConfig {}
