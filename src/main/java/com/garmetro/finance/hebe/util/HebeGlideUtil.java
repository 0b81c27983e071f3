/*
 * Declares an empty class with no fields or methods.
 */
package com.garmetro.finance.hebe.util;

public class HebeGlideUtil {
}
