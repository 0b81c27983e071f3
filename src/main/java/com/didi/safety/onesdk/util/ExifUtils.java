/*
 * Empty class with no members; it offers no helpers yet to callers.
 */
package com.didi.safety.onesdk.util;

public class ExifUtils {
}
