/*
 * Declares an empty public class with no members.
 */
package com.didi.sdk.apm.utils;

public class ReflectUtils {
}
