/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.sdk.address.util;

public class UrlUtil {
}
