package com.didi.sdk.foundation.passport;

final public class BuildConfig {
}
