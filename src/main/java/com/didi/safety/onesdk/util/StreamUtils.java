package com.didi.safety.onesdk.util;

/**
 * Empty class that declares nothing and can be instantiated by anyone.
 */
public class StreamUtils {
}
