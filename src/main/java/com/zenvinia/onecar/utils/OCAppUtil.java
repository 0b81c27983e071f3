/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.zenvinia.onecar.utils;

public class OCAppUtil {
}
