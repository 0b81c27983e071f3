package com.didi.sdk.foundation.net;

/**
 * Module config
 */
public final class BuildConfig {

}
