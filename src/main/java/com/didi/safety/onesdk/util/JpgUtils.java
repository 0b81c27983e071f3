package com.didi.safety.onesdk.util;

/**
 * Empty class. Only the implicit public no-argument constructor is available to callers.
 */
public class JpgUtils {
}
