/*
 * Declares an empty utility class that has no members.
 */
package com.didichuxing.diface.utils;

public class BitmapUtils {
}
