package com.didi.sdk.foundation.tools;

public final class BuildConfig {}
