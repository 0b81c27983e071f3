package com.didi.sdk.foundation.storage;

public final class BuildConfig {}
