/*
 * Declares an empty utility class that has no members.
 */
package com.didi.util;

public class YUVUtil {
}
