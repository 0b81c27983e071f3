/*
 * Declares a utility class with no members.
 */
package com.didichuxing.diface.utils;

public class CompressUtils {
}
