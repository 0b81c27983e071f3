/*
 * Empty utility class with only a public no-argument constructor.
 */
package com.didi.safety.shannon.utils;

public class PictureUtils {
	public PictureUtils() {
	}
}
