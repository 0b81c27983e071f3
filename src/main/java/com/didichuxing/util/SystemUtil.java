/*
 * Has no members; the private constructor blocks instantiation.
 */
package com.didichuxing.util;

public final class SystemUtil {

	private SystemUtil() {// 禁止构造;
	}

}
