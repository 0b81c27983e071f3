/*
 * Declares the ViewUtils class, which has no fields or methods.
 */
package com.didi.sdk.util;

public class ViewUtils {
}
