/*
 * Declares an empty class with no fields or methods.
 */
package com.didi.trackupload.sdk.utils;

public class ReflectUtils {

}
