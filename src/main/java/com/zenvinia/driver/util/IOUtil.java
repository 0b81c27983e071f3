/*
 * Declares an empty abstract class with no members of its own.
 */
package com.zenvinia.driver.util;

public abstract class IOUtil {
}
