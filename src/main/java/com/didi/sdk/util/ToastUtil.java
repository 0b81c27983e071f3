package com.didi.sdk.util;

/**
 * Deprecated and declares no members, so it provides no behavior.
 */
@Deprecated
public class ToastUtil {
}
