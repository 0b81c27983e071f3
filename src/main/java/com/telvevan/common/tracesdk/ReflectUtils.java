/*
 * Declares an empty public utility class with no members.
 */
package com.telvevan.common.tracesdk;

public class ReflectUtils {
}
