package com.didichuxing.bigdata.dp.locsdk.jni;

import androidx.annotation.Keep;

/**
 * Outcome of the native start-point check (StartInfoResult); the ordinal is passed on in the
 * location extras.
 */
@Keep
public enum START_INTO_ERROR_CODE {
    NO_ERROR,
    ERROR
}
