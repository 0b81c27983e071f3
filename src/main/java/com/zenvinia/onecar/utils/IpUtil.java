/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvinia.onecar.utils;

public class IpUtil {
}
