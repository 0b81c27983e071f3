package com.didi.sdk.util;

/**
 * Intent工具类
 */
public class IntentUtils {
}
