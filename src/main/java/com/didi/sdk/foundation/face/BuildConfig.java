package com.didi.sdk.foundation.face;

/**
 * Module config
 */
public final class BuildConfig {

}
