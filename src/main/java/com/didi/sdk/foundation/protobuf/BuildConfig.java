package com.didi.sdk.foundation.protobuf;

public final class BuildConfig {}
